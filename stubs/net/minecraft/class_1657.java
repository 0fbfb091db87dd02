/*
 * Ignores overlay, which in the game shows a message above the hotbar instead of chat.
 */
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.fabricmc.loader.api.FabricLoader;

/** Stand-in for Minecraft's PlayerEntity: its messages go to chat, which the game also writes to logs/latest.log. */
public class class_1657 {
    public void method_7353(class_2561 message, boolean overlay) {
        String line = "[CHAT] " + message.getString();
        System.out.println(line);
        Path log = FabricLoader.getInstance().getGameDir().resolve("logs").resolve("latest.log");
        try {
            Files.createDirectories(log.getParent());
            Files.writeString(log, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
