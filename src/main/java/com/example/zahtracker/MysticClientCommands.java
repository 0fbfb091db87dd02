/*
 * Registers client-side chat commands under two root names, mysticahtracker and mysticprices,
 * which share the same subtree. website and site print a clickable link to the public site.
 * tooltips on, off, toggle and status change or report the tooltip flag in ClientOptions, and each
 * one echoes the resulting state.
 */
package com.example.zahtracker;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;

public final class MysticClientCommands {

    private MysticClientCommands() {
    }

    public static void register(ClientOptions options) {
        // This registers a listener, so the command tree is built whenever the event fires. The
        // same options object is captured by every command lambda, which means all changes land on
        // it.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(rootCommand("mysticahtracker", options));
            dispatcher.register(rootCommand("mysticprices", options));
        });
    }

    /**
     * The builder runs once per root name, so both roots get identical, independent trees.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> rootCommand(String command, ClientOptions options) {
        return ClientCommandManager.literal(command)
                .then(ClientCommandManager.literal("website")
                        .executes(context -> sendWebsiteLink(context.getSource())))
                .then(ClientCommandManager.literal("site")
                        .executes(context -> sendWebsiteLink(context.getSource())))
                .then(ClientCommandManager.literal("tooltips")
                        .then(ClientCommandManager.literal("on")
                        .executes(context -> setTooltips(context.getSource(), options, true)))
                        .then(ClientCommandManager.literal("off")
                        .executes(context -> setTooltips(context.getSource(), options, false)))
                        .then(ClientCommandManager.literal("toggle")
                        .executes(context -> {
                            // toggleTooltips returns the new state, which is then echoed back to
                            // the player.
                            boolean enabled = options.toggleTooltips();
                            sendState(context.getSource(), enabled);
                            return 1;
                        }))
                        .then(ClientCommandManager.literal("status")
                        .executes(context -> {
                            // status reports the current flag without changing it, reusing the
                            // same "now" message.
                            sendState(context.getSource(), options.showTooltips());
                            return 1;
                        })));
    }

    private static int setTooltips(FabricClientCommandSource source, ClientOptions options, boolean enabled) {
        options.setShowTooltips(enabled);
        sendState(source, enabled);
        // Brigadier executes handlers return an int result, and every branch here returns 1.
        return 1;
    }

    private static void sendState(FabricClientCommandSource source, boolean enabled) {
        // The message is a prefix followed by ON or OFF, and the state word gets a different
        // formatting for each value.
        source.sendFeedback(class_2561.method_43470("Mystic tooltips are now ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(enabled ? "ON" : "OFF").method_27692(enabled ? class_124.field_1060 : class_124.field_1061)));
    }

    private static int sendWebsiteLink(FabricClientCommandSource source) {
        source.sendFeedback(class_2561.method_43470("Mystic Price Tracker: ").method_27692(class_124.field_1080)
                .method_10852(WebsiteLinks.clickablePublicLink()));
        return 1;
    }
}
