/*
 * Writes every stored sample from all realms into a matching pair of timestamped CSV and JSON
 * files in the config directory's zah_tracker/exports folder, then reports the folder or the error
 * in the player's chat. Rows come from a HistoryStore snapshot. Each row's realm is recovered from
 * the scoped map key, and the same values feed both the CSV line and the JSON record.
 */
package com.example.zahtracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public final class CsvExporter {
    /**
     * Timestamps are to the second in the system zone, and Files.writeString without options
     * truncates an existing file, so two exports in the same second replace the earlier pair.
     */
    private static final DateTimeFormatter FILE_FMT = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")
            .withZone(ZoneId.systemDefault());
    private static final int EXPORT_SCHEMA_VERSION = 1;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private CsvExporter() {
    }

    public static void exportAll(class_310 client, HistoryStore store) {
        try {
            Path dir = FabricLoader.getInstance().getConfigDir().resolve("zah_tracker").resolve("exports");
            Files.createDirectories(dir);

            String timestamp = FILE_FMT.format(Instant.now());
            Path csvOut = dir.resolve("mystic-price-history-" + timestamp + ".csv");
            Path jsonOut = dir.resolve("mystic-price-history-" + timestamp + ".json");
            long exportedAt = System.currentTimeMillis();

            // The snapshot holds copied lists, so the loop does not iterate the store's live
            // lists.
            Map<String, List<ScanRecord>> snapshot = store.snapshot();
            StringBuilder sb = new StringBuilder();
            // The column order here must match the append order of each row below.
            sb.append("realm,fingerprint,item_id,display_name,amount,total_price,unit_price,seller,expire,scanned_at\n");
            ExportPayload payload = new ExportPayload(EXPORT_SCHEMA_VERSION, "zahtracker", exportedAt, new ArrayList<>());

            for (Map.Entry<String, List<ScanRecord>> entry : snapshot.entrySet()) {
                String realm = realmFromScopedKey(entry.getKey());
                for (ScanRecord record : entry.getValue()) {
                    ExportRecord exportRecord = new ExportRecord(
                            realm,
                            record.fingerprint(),
                            record.itemId(),
                            record.displayName(),
                            record.amount(),
                            record.totalPrice(),
                            record.unitPrice(),
                            record.seller(),
                            record.expire(),
                            record.scannedAt());
                    payload.records().add(exportRecord);
                    // Text fields go through csv and are quoted; the numbers are written bare in
                    // Java's default int, double and long formatting.
                    sb.append(csv(realm)).append(',')
                            .append(csv(record.fingerprint())).append(',')
                            .append(csv(record.itemId())).append(',')
                            .append(csv(record.displayName())).append(',')
                            .append(record.amount()).append(',')
                            .append(record.totalPrice()).append(',')
                            .append(record.unitPrice()).append(',')
                            .append(csv(record.seller())).append(',')
                            .append(csv(record.expire())).append(',')
                            .append(record.scannedAt()).append('\n');
                }
            }

            Files.writeString(csvOut, sb.toString());
            Files.writeString(jsonOut, GSON.toJson(payload));
            // The chat message is skipped when field_1724 is null; by then both files are already
            // written.
            if (client.field_1724 != null) {
                client.field_1724.method_7353(Branding.prefixed("Exported CSV and JSON to: " + dir), false);
            }
        } catch (IOException e) {
            if (client.field_1724 != null) {
                client.field_1724.method_7353(Branding.prefixed("Export failed: " + e.getMessage()), false);
            }
            e.printStackTrace();
        }
    }

    /**
     * Returns the text before the first |, so eu|Name|id gives eu; a null key, a key without |, or
     * a key that starts with | gives global.
     */
    private static String realmFromScopedKey(String key) {
        int separator = key == null ? -1 : key.indexOf('|');
        if (separator <= 0) {
            return "global";
        }
        return key.substring(0, separator);
    }

    /**
     * Every text field is quoted and inner quotes are doubled, so a"b becomes "a""b"; null becomes
     * a bare pair of quotes.
     */
    private static String csv(String value) {
        if (value == null) {
            return "\"\"";
        }
        String escaped = value.replace("\"", "\"\"");
        return "\"" + escaped + "\"";
    }

    /**
     * Gson writes the four components as the JSON object's fields; records is filled during the
     * loop after construction.
     */
    private record ExportPayload(int schemaVersion, String source, long exportedAt, List<ExportRecord> records) {
    }

    private record ExportRecord(
            String realm,
            String fingerprint,
            String itemId,
            String displayName,
            int amount,
            double totalPrice,
            double unitPrice,
            String seller,
            String expire,
            long scannedAt) {
    }
}
