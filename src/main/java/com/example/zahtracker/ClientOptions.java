/*
 * Keeps the single tooltip setting in memory and mirrors it to settings.json in the config
 * directory's zah_tracker folder. load must run first to pick up the saved value, and each change
 * writes the file again at once.
 */
package com.example.zahtracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class ClientOptions {
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final Path path = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("zah_tracker")
            .resolve("settings.json");

    /**
     * Starting from the defaults means a missing, empty or unreadable file leaves tooltips on.
     */
    private Settings settings = Settings.defaults();

    public void load() {
        try {
            Files.createDirectories(path.getParent());
            // On first run the defaults are written out, so the file exists for later edits.
            if (!Files.exists(path)) {
                Files.writeString(path, gson.toJson(settings));
                System.out.println("[ZAH] Created settings file: " + path);
                return;
            }

            Settings loaded = gson.fromJson(Files.readString(path), Settings.class);
            // Gson returns null for empty input, and the current settings are kept in that case.
            if (loaded != null) {
                settings = loaded.withDefaults();
            }
        } catch (Exception e) {
            System.out.println("[ZAH] FAILED TO LOAD SETTINGS");
            e.printStackTrace();
        }
    }

    public boolean showTooltips() {
        return settings.showTooltips;
    }

    public void setShowTooltips(boolean showTooltips) {
        // The record is immutable, so it is replaced with a new one before saving.
        settings = new Settings(showTooltips);
        save();
    }

    public boolean toggleTooltips() {
        setShowTooltips(!settings.showTooltips);
        return settings.showTooltips;
    }

    /**
     * Failures are only logged; the in-memory value stays changed even when the write fails.
     */
    private void save() {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, gson.toJson(settings));
        } catch (Exception e) {
            System.out.println("[ZAH] FAILED TO SAVE SETTINGS");
            e.printStackTrace();
        }
    }

    private record Settings(boolean showTooltips) {
        private static Settings defaults() {
            return new Settings(true);
        }

        private Settings withDefaults() {
            return new Settings(showTooltips);
        }
    }
}
