/*
 * Matches only literal words split on whitespace, unlike Brigadier, which also parses typed
 * arguments and merges roots registered under the same name.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Brigadier's CommandDispatcher: a tree of literal words; a typed command runs its last word's command. */
public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        List<LiteralArgumentBuilder<S>> choices = roots;
        LiteralArgumentBuilder<S> node = null;
        for (String word : input.trim().split("\\s+")) {
            node = find(choices, word);
            if (node == null) {
                throw new CommandSyntaxException("Unknown command: " + word + " in " + input);
            }
            choices = node.getArguments();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }

    private LiteralArgumentBuilder<S> find(List<LiteralArgumentBuilder<S>> choices, String word) {
        for (LiteralArgumentBuilder<S> choice : choices) {
            if (choice.getLiteral().equals(word)) {
                return choice;
            }
        }
        return null;
    }
}
