/*
 * Adds a price-history block to item tooltips for the current realm. appendTooltip returns with no
 * changes unless tooltips are enabled, method_7960 is false, the realm is confirmed, the item is
 * not a player-warp icon and the store has stats for the item's fingerprint in that realm.
 * Otherwise it appends a blank line, the branding, a divider and five colored label and value
 * lines.
 */
package com.example.zahtracker;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class TooltipInjector {
    /**
     * Formats last-seen epoch milliseconds in the machine's default time zone as a two-digit year,
     * month, day and 24-hour time.
     */
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yy-MM-dd HH:mm")
            .withZone(ZoneId.systemDefault());

    private TooltipInjector() {
    }

    public static void appendTooltip(class_1799 stack, List<class_2561> lines, HistoryStore store, ClientOptions options) {
        if (!options.showTooltips() || stack.method_7960() || !RealmContext.isKnown()) {
            return;
        }
        if (looksLikePlayerWarp(stack)) {
            return;
        }

        String fingerprint = ItemFingerprint.of(stack);
        // Stats are keyed by both the realm key and the fingerprint, so each realm keeps separate
        // prices.
        HistoryStore.Stats stats = store.statsFor(RealmContext.realmKey(), fingerprint);
        if (stats == null) {
            return;
        }

        lines.add(class_2561.method_43473());
        lines.add(Branding.brandText());
        lines.add(class_2561.method_43470("-------------").method_27692(class_124.field_1078));
        lines.add(statLine("Realm: ", RealmContext.realmName(), class_124.field_1075));
        lines.add(statLine("30d Lowest each: ", "$" + format(stats.recentLowUnit()), class_124.field_1060));
        lines.add(statLine("30d Average each: ", "$" + format(stats.recentAverageUnit()), class_124.field_1075));
        lines.add(statLine("30d Highest each: ", "$" + format(stats.recentHighUnit()), class_124.field_1061));
        lines.add(statLine("Item last seen in AH: ", FMT.format(Instant.ofEpochMilli(stats.lastSeen())), class_124.field_1060));
    }

    /**
     * The label is drawn in field_1080 and the value is appended as a sibling in the given color.
     */
    private static class_2561 statLine(String label, String value, class_124 valueColor) {
        return class_2561.method_43470(label).method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(value).method_27692(valueColor));
    }

    private static String format(double value) {
        // Rounds to whole dollars with grouping separators of the default locale; in an English
        // locale, 1234567.6 becomes 1,234,568.
        return String.format("%,.0f", value);
    }

    // Player warp icons carry all four of these lore markers.
    private static boolean looksLikePlayerWarp(class_1799 stack) {
        boolean hasTeleportHint = false;
        boolean hasOwner = false;
        boolean hasLocation = false;
        boolean hasVisits = false;

        // Scans the display name as well as the lore; after LoreParser.clean and lowercasing, each
        // line sets at most one marker, and the markers may appear in any order.
        for (String raw : extractLines(stack)) {
            String line = LoreParser.clean(raw).toLowerCase(Locale.ROOT);
            if (line.contains("click to teleport to")) {
                hasTeleportHint = true;
            } else if (line.startsWith("owner:")) {
                hasOwner = true;
            } else if (line.startsWith("location:")) {
                hasLocation = true;
            } else if (line.startsWith("visits:")) {
                hasVisits = true;
            }
        }

        return hasTeleportHint && hasOwner && hasLocation && hasVisits;
    }

    /**
     * Puts the name first, then each lore line when the lore component is present.
     */
    private static List<String> extractLines(class_1799 stack) {
        List<String> extracted = new ArrayList<>();
        extracted.add(stack.method_7964().getString());
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore != null) {
            for (class_2561 text : lore.comp_2400()) {
                extracted.add(text.getString());
            }
        }
        return extracted;
    }
}
