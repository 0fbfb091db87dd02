/*
 * Ignores its arguments, unlike the game's Main, which parses launch options; it clears
 * latest.log, runs the mod's first client entrypoint, registers its commands, then applies one
 * action per line of standard input and prints failures instead of stopping.
 */
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_8646;
import net.minecraft.class_9290;

/**
 * The example host: stands in for Minecraft with Fabric Loader. It loads the mod as Fabric does, then plays the
 * game's part from the actions typed on standard input, one a line (the README lists them).
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Path log = FabricLoader.getInstance().getGameDir().resolve("logs").resolve("latest.log");
        Files.createDirectories(log.getParent());
        Files.writeString(log, "");

        JsonObject metadata;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            metadata = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Only the first client entrypoint of this one mod runs, whereas Fabric Loader runs every
        // client entrypoint of every loaded mod.
        String entrypoint = metadata.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        ((ClientModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitializeClient();

        class_310 client = new class_310();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // The registry access argument is null here, where Fabric passes the game's registries.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        FabricClientCommandSource source = message -> client.field_1724.method_7353(message, false);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (!line.isBlank()) {
                try {
                    run(client, dispatcher, source, line.trim());
                } catch (Exception e) {
                    System.out.println("[HOST] " + line.trim() + ": " + e);
                }
            }
        }
    }

    private static void run(class_310 client, CommandDispatcher<FabricClientCommandSource> dispatcher,
                            FabricClientCommandSource source, String line) throws Exception {
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), source);
            } catch (CommandSyntaxException e) {
                source.sendFeedback(class_2561.method_43470(e.getMessage()));
            }
            return;
        }
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "say" -> client.field_1724.method_7353(class_2561.method_43470(rest), false);
            case "sidebar" -> client.field_1687.method_8428().show(class_8646.field_45157, new class_266(class_2561.method_43470(rest)));
            case "open" -> client.method_1507(new class_465<>(new class_1703(6), class_2561.method_43470(rest)));
            case "slot" -> {
                String[] parts = rest.split(" ", 4);
                String[] text = parts[3].split("\\|");
                List<class_2561> lore = new ArrayList<>();
                for (int i = 1; i < text.length; i++) {
                    lore.add(class_2561.method_43470(text[i]));
                }
                slot(client, parts[0]).setStack(new class_1799(new class_1792(parts[1]), Integer.parseInt(parts[2]),
                        class_2561.method_43470(text[0]), new class_9290(lore)));
            }
            case "hover" -> ((class_465<?>) client.field_1755).field_2787 = slot(client, rest);
            case "key" -> class_304.press(Character.toUpperCase(rest.charAt(0)));
            case "tick" -> {
                // Tick events fire one after another with a 50 ms pause each, matching the game's
                // 20 ticks a second.
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) {
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                    Thread.sleep(50L);
                }
            }
            case "tooltip" -> {
                for (class_2561 tooltipLine : slot(client, rest).method_7677().method_7950(null, client.field_1724, null)) {
                    System.out.println("[TOOLTIP] " + tooltipLine.getString());
                }
            }
            case "click" -> {
                for (class_4185 button : client.field_1755.buttons()) {
                    if (button.label().getString().equals(rest)) {
                        button.press();
                        return;
                    }
                }
                System.out.println("[HOST] no button " + rest);
            }
            case "render" -> {
                class_437 screen = client.field_1755;
                BufferedImage image = new BufferedImage(screen.field_22789, screen.field_22790, BufferedImage.TYPE_INT_ARGB);
                screen.method_25394(new class_332(image), (int) client.field_1729.x, (int) client.field_1729.y, 0f);
                ImageIO.write(image, "png", new java.io.File(rest));
                System.out.println("[HOST] rendered " + Path.of(rest).toAbsolutePath());
            }
            case "close" -> client.method_1507(null);
            default -> System.out.println("[HOST] unknown action: " + line);
        }
    }

    private static class_1735 slot(class_310 client, String index) {
        return ((class_465<?>) client.field_1755).method_17577().field_7761.get(Integer.parseInt(index.trim()));
    }
}
