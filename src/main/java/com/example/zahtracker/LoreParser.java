/*
 * Turns an auction item stack into a ScanRecord by reading its display name and lore text.
 * fromStack first rejects stacks whose name looks like a player advertisement. It then scans each
 * cleaned, lowercased line for a price marked by "$", a seller and an expiry, and later matching
 * lines override earlier ones. The result is null unless some line contains "$".
 */
package com.example.zahtracker;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class LoreParser {

    /**
     * Each entry is matched as a substring of the lowercased display name, so a name such as
     * "Armor 4 Hire" makes fromStack return null.
     */
    private static final String[] AD_NAME_PATTERNS = {
            "msg on dc",
            "message on dc",
            "discord",
            "disc",
            "dc for",
            "hire",
            "4 hire",
            "for hire",
            "paying",
            "visit my",
            "join my",
            "sale",
            "for sale",
            "4 sale",
            "buy",
            "looking to buy",
            "looking to sell",
            "dm",
            "mail",
            "/mail",
            "items"
    };

    /**
     * Group 1 takes digits with comma separators and an optional decimal part. Group 2 takes a k,
     * m or b only directly after the number and not followed by another letter, so "2.5m" gets the
     * m suffix while "3mil" gets none.
     */
    private static final Pattern PRICE = Pattern.compile("([0-9][0-9,]*(?:\\.[0-9]+)?)([kmb](?![a-z]))?");

    private LoreParser() {}

    public static ScanRecord fromStack(class_310 client, class_1799 stack) {
        List<String> lines = extractLines(stack);
        String displayName = clean(stack.method_7964().getString());

        if (looksLikePlayerAdName(displayName)) {
            return null;
        }

        Double price = null;
        String seller = null;
        String expire = null;

        for (String raw : lines) {
            // Lowercasing means the suffix pattern only needs lowercase letters, and the seller
            // and expiry values come back lowercase too.
            String line = clean(raw).toLowerCase();

            // Price
            if (line.contains("$")) {
                // extractNumber returns 0 when the line holds no digits, so a "$" line without a
                // number still sets a non-null price of 0.0.
                price = extractNumber(line);
                System.out.println("[ZAH PARSER] PRICE FOUND: " + price);
            }

            // Seller
            if (line.contains("seller")) {
                seller = extractAfterColon(line);
                System.out.println("[ZAH PARSER] SELLER: " + seller);
            }

            // Expiry
            if (line.contains("expire")) {
                expire = extractAfterColon(line);
                System.out.println("[ZAH PARSER] EXPIRE: " + expire);
            }
        }

        if (price == null) return null;

        // For example, $640 for a stack of 64 gives 10 each; a count below 1 is treated as 1.
        double unitPrice = price / Math.max(1, stack.method_7947());

        return new ScanRecord(
                ItemFingerprint.of(stack),
                stack.method_7909().toString(),
                displayName,
                stack.method_7947(),
                price,
                unitPrice,
                seller,
                expire,
                System.currentTimeMillis()
        );
    }

    // Display name followed by every lore line
    private static List<String> extractLines(class_1799 stack) {
        List<String> lines = new ArrayList<>();

        // NAME
        lines.add(stack.method_7964().getString());

        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore != null) {
            for (class_2561 text : lore.comp_2400()) {
                lines.add(text.getString());
            }
        }

        return lines;
    }

    // First number of the line, dropping separators, keeping its decimal point and a k/m/b suffix
    private static double extractNumber(String line) {
        Matcher number = PRICE.matcher(line);

        if (!number.find()) return 0;

        // For example, "$1,250.5k" parses 1250.5 and then becomes 1,250,500.
        double value = Double.parseDouble(number.group(1).replace(",", ""));
        String suffix = number.group(2) == null ? "" : number.group(2);
        return switch (suffix) {
            case "k" -> value * 1_000;
            case "m" -> value * 1_000_000;
            case "b" -> value * 1_000_000_000;
            default -> value;
        };
    }

    // Trimmed text after the first ":"
    private static String extractAfterColon(String line) {
        int idx = line.indexOf(":");
        if (idx == -1) return null;

        return line.substring(idx + 1).trim();
    }

    public static String clean(String value) {
        // Removes each § together with the character after it, and maps null to an empty string.
        return value == null ? "" : value.replaceAll("§.", "").trim();
    }

    private static boolean looksLikePlayerAdName(String displayName) {
        String normalized = displayName == null ? "" : displayName.toLowerCase();
        for (String pattern : AD_NAME_PATTERNS) {
            if (normalized.contains(pattern)) {
                return true;
            }
        }
        return false;
    }
}
