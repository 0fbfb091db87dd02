/*
 * Keeps auction price samples in memory, grouped under a key made of the realm and the item
 * fingerprint, and rewrites the whole map as pretty JSON in history.json after every change.
 * Samples arrive through record, which drops a repeat of the key's latest sample and caps each
 * list. statsFor turns one list into price summaries, while snapshot and historyFor hand out
 * copies. load replaces the map with the file's contents when they parse, so it belongs before
 * other calls.
 */
package com.example.zahtracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class HistoryStore {
    /**
     * Per-key cap: when a 501st sample is appended, the oldest is removed.
     */
    private static final int MAX_SAMPLES_PER_ITEM = 500;
    /**
     * 30 days is 2,592,000,000 ms, above the int maximum, so the L suffixes keep the product in
     * long arithmetic.
     */
    private static final long THIRTY_DAYS_MS = 30L * 24L * 60L * 60L * 1000L;

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Keys look like realm|fingerprint, and a fingerprint is name|itemId, so a full key reads
     * realm|name|itemId; each list is in append order, oldest first.
     */
    private final Map<String, List<ScanRecord>> history = new HashMap<>();
    private final Path path = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("zah_tracker")
            .resolve("history.json");

    public void load() {
        try {
            Files.createDirectories(path.getParent());

            if (!Files.exists(path)) {
                // An empty JSON object is a valid empty history, so later loads parse it to an
                // empty map.
                Files.writeString(path, "{}");
                System.out.println("[ZAH] Created history file: " + path);
                return;
            }

            String json = Files.readString(path);
            Type type = new TypeToken<Map<String, List<ScanRecord>>>() {
            }.getType();
            Map<String, List<ScanRecord>> loaded = gson.fromJson(json, type);

            // Gson yields null for a blank file, and the map is then left as it was.
            if (loaded != null) {
                history.clear();
                history.putAll(loaded);
            }

            System.out.println("[ZAH] Loaded history from: " + path);
            System.out.println("[ZAH] Loaded item keys: " + history.size());
        } catch (Exception e) {
            System.out.println("[ZAH] FAILED TO LOAD HISTORY");
            e.printStackTrace();
            // Keep the unreadable file aside: the next save would overwrite it
            try {
                Path kept = path.resolveSibling(path.getFileName() + ".broken-" + System.currentTimeMillis());
                Files.move(path, kept);
                System.out.println("[ZAH] Kept unreadable history as: " + kept);
            } catch (Exception moveFailed) {
                moveFailed.printStackTrace();
            }
        }
    }

    public void save() {
        try {
            Files.createDirectories(path.getParent());
            // The entire file is rewritten on each call, so the cost grows with the total number
            // of samples.
            Files.writeString(path, gson.toJson(history));
        } catch (Exception e) {
            System.out.println("[ZAH] FAILED TO SAVE HISTORY");
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the sample was appended and saved, and AuctionScreenWatcher uploads
     * only then.
     */
    public boolean record(String realmKey, ScanRecord record) {
        String key = scopedKey(realmKey, record.fingerprint());
        List<ScanRecord> records = history.computeIfAbsent(key, k -> new ArrayList<>());
        // Only the latest sample is compared, so prices of 10, 12, 10 record all three; prices use
        // exact double equality, and the stored sample's itemId and displayName must be non-null.
        if (!records.isEmpty()) {
            ScanRecord last = records.get(records.size() - 1);
            boolean duplicate =
                    last.totalPrice() == record.totalPrice()
                            && last.amount() == record.amount()
                            && safeEquals(last.seller(), record.seller())
                            && last.itemId().equals(record.itemId())
                            && last.displayName().equals(record.displayName());

            if (duplicate) {
                return false;
            }
        }

        records.add(record);
        // The list never exceeds 500 entries; remove(0) shifts the remaining elements down.
        if (records.size() > MAX_SAMPLES_PER_ITEM) {
            records.remove(0);
        }
        save();
        return true;
    }

    /**
     * Returns null when the key has no samples. The recent window reaches back 30 days from the
     * latest sample's scannedAt, not from the current time, so an item last seen long ago still
     * gets recent figures.
     */
    public Stats statsFor(String realmKey, String fingerprint) {
        List<ScanRecord> records = history.get(scopedKey(realmKey, fingerprint));
        if (records == null || records.isEmpty()) {
            return null;
        }

        double low = Double.MAX_VALUE;
        double high = Double.MIN_VALUE;
        double lowUnit = Double.MAX_VALUE;
        double highUnit = Double.MIN_VALUE;

        double recentLow = Double.MAX_VALUE;
        double recentHigh = Double.MIN_VALUE;
        double recentLowUnit = Double.MAX_VALUE;
        double recentHighUnit = Double.MIN_VALUE;
        double recentUnitSum = 0.0;
        int recentUnitCount = 0;

        List<Double> unitPrices = new ArrayList<>();
        ScanRecord last = records.get(records.size() - 1);
        long recentCutoff = last.scannedAt() - THIRTY_DAYS_MS;
        boolean hasRecent = false;

        for (ScanRecord record : records) {
            low = Math.min(low, record.totalPrice());
            high = Math.max(high, record.totalPrice());
            lowUnit = Math.min(lowUnit, record.unitPrice());
            highUnit = Math.max(highUnit, record.unitPrice());
            unitPrices.add(record.unitPrice());

            if (record.scannedAt() >= recentCutoff) {
                recentLow = Math.min(recentLow, record.totalPrice());
                recentHigh = Math.max(recentHigh, record.totalPrice());
                recentLowUnit = Math.min(recentLowUnit, record.unitPrice());
                recentHighUnit = Math.max(recentHighUnit, record.unitPrice());
                recentUnitSum += record.unitPrice();
                recentUnitCount++;
                hasRecent = true;
            }
        }

        Collections.sort(unitPrices);
        // Index size/2 takes the upper middle for even counts: unit prices 1, 2, 3, 4 give 3, and
        // a single sample gives its own price.
        double medianUnit = unitPrices.get(unitPrices.size() / 2);
        double recentAverageUnit = hasRecent && recentUnitCount > 0
                ? recentUnitSum / recentUnitCount
                : medianUnit;

        // The argument order must match the Stats components: recent figures first, then all-time
        // low, high and median, then the latest sample's prices, amount and time, and finally the
        // sample count.
        return new Stats(
                hasRecent ? recentLow : low,
                hasRecent ? recentHigh : high,
                hasRecent ? recentLowUnit : lowUnit,
                hasRecent ? recentHighUnit : highUnit,
                recentAverageUnit,
                low,
                high,
                lowUnit,
                highUnit,
                medianUnit,
                last.totalPrice(),
                last.unitPrice(),
                last.amount(),
                last.scannedAt(),
                records.size()
        );
    }

    /**
     * The lists are copied so callers can iterate or change them without touching the store; the
     * ScanRecord objects themselves are shared.
     */
    public Map<String, List<ScanRecord>> snapshot() {
        Map<String, List<ScanRecord>> copy = new HashMap<>();
        for (Map.Entry<String, List<ScanRecord>> entry : history.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    /**
     * Returns a copy, or an immutable empty list when the key is unknown.
     */
    public List<ScanRecord> historyFor(String realmKey, String fingerprint) {
        List<ScanRecord> records = history.get(scopedKey(realmKey, fingerprint));
        if (records == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(records);
    }

    /**
     * The file is saved only when something was removed, so clearing an unknown item writes
     * nothing.
     */
    public boolean clearItem(String realmKey, String fingerprint) {
        boolean removed = history.remove(scopedKey(realmKey, fingerprint)) != null;
        if (removed) {
            save();
        }
        return removed;
    }

    public boolean clearRealm(String realmKey) {
        boolean changed = false;
        String prefix = scopedPrefix(realmKey);
        // The keys are copied first, because removing from history while iterating its live key
        // set would throw ConcurrentModificationException.
        List<String> keys = new ArrayList<>(history.keySet());
        for (String key : keys) {
            // The trailing | in the prefix keeps realm eu from matching keys of realm eu2.
            if (key.startsWith(prefix)) {
                history.remove(key);
                changed = true;
            }
        }
        if (changed) {
            save();
        }
        return changed;
    }

    public boolean clearAll() {
        // Returns false without writing when there is nothing to clear.
        if (history.isEmpty()) {
            return false;
        }
        history.clear();
        save();
        return true;
    }

    private String scopedKey(String realmKey, String fingerprint) {
        return scopedPrefix(realmKey) + fingerprint;
    }

    /**
     * Null or blank realms share the global| prefix, which CsvExporter reads back as realm global.
     */
    private String scopedPrefix(String realmKey) {
        if (realmKey == null || realmKey.isBlank()) {
            return "global|";
        }
        return realmKey + "|";
    }

    private boolean safeEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The recent fields fall back to the all-time values only when no sample lies inside the
     * window.
     */
    public record Stats(
            double recentLowTotal,
            double recentHighTotal,
            double recentLowUnit,
            double recentHighUnit,
            double recentAverageUnit,
            double lowTotal,
            double highTotal,
            double lowUnit,
            double highUnit,
            double medianUnit,
            double lastTotal,
            double lastUnit,
            int latestAmount,
            long lastSeen,
            int samples
    ) {
    }
}
