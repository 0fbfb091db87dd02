/*
 * Acts as the game around the mod for the tests. The static block wipes the config and logs
 * folders, seeds history.json with one cosmic record, starts the mod and fires command
 * registration into COMMANDS. After that the helpers act as the player: ticking, joining worlds,
 * opening screens, pressing keys and buttons, and reading back the chat log and exports. Every
 * test shares CLIENT, STORE and these files, so a test sees the state left by earlier ones.
 */
package com.example.zahtracker;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_465;
import net.minecraft.class_638;
import net.minecraft.class_8646;
import net.minecraft.class_9290;

/** Plays the game's part for the tests, as the example host does. The mod starts once per test run. */
final class Game {
    static final Path GAME_DIR = FabricLoader.getInstance().getGameDir();
    static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("zah_tracker");
    static final String SETTINGS_AT_START;
    static final class_310 CLIENT;
    static final CommandDispatcher<FabricClientCommandSource> COMMANDS = new CommandDispatcher<>();
    static final HistoryStore STORE = ZAHTrackerClient.STORE;

    static {
        try {
            // Deleting in reverse path order removes each file before the folder holding it,
            // because Files.delete fails on a folder that is not empty; no settings, exports or
            // log lines from an earlier run survive.
            for (Path dir : List.of(GAME_DIR.resolve("config"), GAME_DIR.resolve("logs"))) {
                if (Files.exists(dir)) {
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                            Files.delete(file);
                        }
                    }
                }
            }
            Files.createDirectories(CONFIG);
            // The record has to be on disk before onInitializeClient runs, since JobsTest expects
            // exactly one loaded sample for this cosmic key.
            Files.writeString(CONFIG.resolve("history.json"), "{\"cosmic|Seeded Gem|minecraft:emerald\": [{\"fingerprint\": "
                    + "\"Seeded Gem|minecraft:emerald\", \"itemId\": \"minecraft:emerald\", \"displayName\": \"Seeded Gem\", "
                    + "\"amount\": 1, \"totalPrice\": 50.0, \"unitPrice\": 50.0, \"scannedAt\": 1000}]}");
            new ZAHTrackerClient().onInitializeClient();
            // This read needs initialization to have created settings.json; without that file
            // readString throws, the class fails to initialize and every test fails.
            SETTINGS_AT_START = Files.readString(CONFIG.resolve("settings.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CLIENT = new class_310();
        // The event fires only here, so only listeners registered by this point add their commands
        // to COMMANDS; registry access is passed as null.
        ClientCommandRegistrationCallback.EVENT.invoker().register(COMMANDS, null);
    }

    private Game() {
    }

    static void tick(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
            // 50 ms a tick is the game's rate of 20 ticks a second, so wall-clock time moves as
            // well: tick(5) takes about 250 ms.
            Thread.sleep(50L);
        }
    }

    static void command(String command) throws Exception {
        // Command feedback goes through the same chat call as say, which is what lets lastChat
        // read command answers.
        COMMANDS.execute(command, message -> CLIENT.field_1724.method_7353(message, false));
    }

    static void say(String text) {
        CLIENT.field_1724.method_7353(class_2561.method_43470(text), false);
    }

    static void key(char key) throws InterruptedException {
        class_304.press(key);
        tick(1);
    }

    static String lastChat() throws IOException {
        List<String> lines = Files.readAllLines(GAME_DIR.resolve("logs").resolve("latest.log"));
        // Reads the newest line of latest.log. Before any chat is written this throws, either
        // because the file is missing or because get(-1) is out of range.
        return lines.get(lines.size() - 1);
    }

    // Joins a new world: the mod waits for the realm again.
    static void freshWorld() {
        // New objects drop any sidebar, header or overlay text that an earlier test set.
        CLIENT.field_1687 = new class_638();
        CLIENT.field_1705 = new class_329();
    }

    static void enterRealm(String sidebarTitle) throws InterruptedException {
        freshWorld();
        // The sidebar objective is read on the next tick. A title such as Arcane is stored under
        // the key arcane.
        CLIENT.field_1687.method_8428().show(class_8646.field_45157, new class_266(class_2561.method_43470(sidebarTitle)));
        tick(1);
    }

    static class_1799 stack(String itemId, int count, String name, String... lore) {
        List<class_2561> lines = new ArrayList<>();
        Arrays.stream(lore).forEach(line -> lines.add(class_2561.method_43470(line)));
        return new class_1799(new class_1792(itemId), count, class_2561.method_43470(name), new class_9290(lines));
    }

    static class_465<class_1703> open(String title, class_1799... stacks) {
        // Six rows give 54 slots. More stacks than that throws IndexOutOfBoundsException, and
        // slots after the given stacks stay empty.
        class_1703 handler = new class_1703(6);
        for (int i = 0; i < stacks.length; i++) {
            handler.field_7761.get(i).setStack(stacks[i]);
        }
        class_465<class_1703> screen = new class_465<>(handler, class_2561.method_43470(title));
        CLIENT.method_1507(screen);
        return screen;
    }

    static List<String> tooltip(class_1799 stack) {
        // The result includes any lines that tooltip listeners add after the name and lore.
        return stack.method_7950(null, CLIENT.field_1724, null).stream().map(class_2561::getString).toList();
    }

    // Hovers the stack on an auction screen and presses H.
    static void pressGraphKeyOver(class_1799 stack) throws InterruptedException {
        class_465<class_1703> screen = open("Auction House", stack);
        screen.field_2787 = screen.method_17577().field_7761.get(0);
        key('H');
    }

    // Records the stack's listing in the current realm, then opens its history.
    static void openHistory(class_1799 stack) throws InterruptedException {
        // Recording first gives the item a history. Without one, pressing H answers with a chat
        // line instead of opening the screen.
        STORE.record(RealmContext.realmKey(), LoreParser.fromStack(CLIENT, stack));
        pressGraphKeyOver(stack);
    }

    static void click(String label) {
        // Throws NoSuchElementException when no button has exactly this label.
        CLIENT.field_1755.buttons().stream().filter(b -> b.label().getString().equals(label)).findFirst().orElseThrow().press();
    }

    static Path newestExport(String extension) throws IOException {
        try (Stream<Path> files = Files.list(CONFIG.resolve("exports"))) {
            // Picks the greatest matching path in natural order, and throws NoSuchElementException
            // when no file has the extension.
            return files.filter(f -> f.toString().endsWith(extension)).max(Comparator.naturalOrder()).orElseThrow();
        }
    }
}
