/*
 * Tracks which realm the client is on as shared static state, refreshed by tick and cleared by
 * reset. Once its throttle allows, each tick first looks at live UI text (scoreboard titles and
 * lines, the HUD overlay, title and subtitle, and the tab list header and footer) and stops at the
 * first match. Only when no UI text names a realm does it read the game's latest.log. From the log
 * it picks the realm whose connect phrase appears last after the scan start. reset returns to the
 * global key and marks the realm unconfirmed, so isKnown stays false until setRealm runs again
 * from either source.
 */
package com.example.zahtracker;

import com.example.zahtracker.mixin.InGameHudAccessor;
import com.example.zahtracker.mixin.PlayerListHudAccessor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.Collection;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_8646;
import net.minecraft.class_9011;

public final class RealmContext {
    /**
     * Upper bound on how much of the log tail is scanned; with a 1,000,000-char log, scanning
     * starts no earlier than index 750,000.
     */
    private static final int MAX_LOG_SCAN_CHARS = 250_000;

    /**
     * Key used for store lookups; "global" doubles as the unknown marker that isKnown checks
     * against.
     */
    private static String currentRealmKey = "global";
    private static String currentRealmName = "Global";
    /**
     * True from reset until a realm is matched; while true, checks run every 200 ms instead of
     * every 1500 ms and isKnown reports false.
     */
    private static boolean awaitingConfirmation = false;
    private static long lastCheckTime = 0L;
    /**
     * Hash of the last scanned log slice, so an unchanged slice is skipped; reset zeroes it to
     * force a rescan.
     */
    private static int lastContentHash = 0;
    /**
     * Log length recorded at reset, so realm lines written before the world change are ignored.
     */
    private static int logScanStart = 0;

    private RealmContext() {
    }

    public static void tick(class_310 client) {
        long now = System.currentTimeMillis();
        long minCheckInterval = awaitingConfirmation ? 200L : 1500L;
        if (now - lastCheckTime < minCheckInterval) {
            return;
        }
        // Stamped before any detection, so a check that returns early or throws still waits a full
        // interval.
        lastCheckTime = now;

        // Live UI wins over the log, which is only read when no UI text names a realm.
        if (detectFromLiveUi(client)) {
            return;
        }

        Path logPath = FabricLoader.getInstance()
                .getGameDir()
                .resolve("logs")
                .resolve("latest.log");

        if (!Files.exists(logPath)) {
            return;
        }

        try {
            String content = Files.readString(logPath);
            // Starts at the later of the reset offset and the 250,000-char tail. The clamp covers
            // a log shorter than logScanStart: an offset of 5,000 on a new 3,000-char log gives
            // start 3,000 and an empty slice.
            int start = Math.max(logScanStart, content.length() - MAX_LOG_SCAN_CHARS);
            start = Math.max(0, Math.min(start, content.length()));
            String recent = content.substring(start);
            int hash = recent.hashCode();
            // The same slice as last time means no new lines, so nothing can have changed.
            if (hash == lastContentHash) {
                return;
            }
            lastContentHash = hash;

            String normalized = normalizeRealmText(recent);
            // Each realm takes the later of its two phrase positions, or -1 when neither phrase
            // occurs.
            int arcane = latestIndexOf(normalized, "connecting you to arcane", "arcane realm");
            int cosmic = latestIndexOf(normalized, "connecting you to cosmic", "cosmic realm");
            int elysium = latestIndexOf(normalized, "connecting you to elysium", "elysium realm");
            int hub = latestIndexOf(normalized, "connecting you to hub", "hub realm");
            // The realm named furthest into the log is the most recent; arcane at 120 and hub at
            // 900 picks hub.
            int latest = Math.max(Math.max(arcane, cosmic), Math.max(elysium, hub));
            if (latest == -1) {
                return;
            }

            if (latest == arcane) {
                setRealm("arcane", "Arcane", "log", "arcane realm");
            } else if (latest == cosmic) {
                setRealm("cosmic", "Cosmic", "log", "cosmic realm");
            } else if (latest == elysium) {
                setRealm("elysium", "Elysium", "log", "elysium realm");
            } else if (latest == hub) {
                setRealm("hub", "Hub", "log", "hub realm");
            }
        } catch (Exception e) {
            System.out.println("[Mystic Price Tracker] Realm detection failed: " + e.getMessage());
        }
    }

    public static String realmKey() {
        return currentRealmKey;
    }

    public static String realmName() {
        return currentRealmName;
    }

    public static boolean isKnown() {
        // Known only once a realm has been confirmed since the last reset and it is not the global
        // placeholder.
        return !awaitingConfirmation && !"global".equals(currentRealmKey);
    }

    /**
     * A repeated call while still awaiting keeps the first offset, so log lines written between
     * the two calls still count.
     */
    public static void reset() {
        boolean alreadyAwaiting = awaitingConfirmation;
        currentRealmKey = "global";
        currentRealmName = "Global";
        // Zeroing the timer and the hash makes the next tick check at once and rescan the log.
        lastCheckTime = 0L;
        lastContentHash = 0;
        if (!alreadyAwaiting) {
            logScanStart = currentLogLength();
        }
        awaitingConfirmation = true;
    }

    private static boolean detectFromLiveUi(class_310 client) {
        // Without field_1724 no UI is read, and tick falls through to the log.
        if (client == null || client.field_1724 == null) {
            return false;
        }

        // Scoreboard text takes precedence over HUD and tab-list text.
        if (detectFromScoreboard(client)) {
            return true;
        }

        if (client.field_1705 == null) {
            return false;
        }

        // The cast works because the InGameHudAccessor mixin is applied to the type of field_1705.
        InGameHudAccessor hudAccessor = (InGameHudAccessor) client.field_1705;
        if (matchRealm(hudAccessor.getOverlayMessage(), "hud overlay")) return true;
        if (matchRealm(hudAccessor.getTitle(), "hud title")) return true;
        if (matchRealm(hudAccessor.getSubtitle(), "hud subtitle")) return true;

        class_355 playerListHud = hudAccessor.getPlayerListHud();
        if (playerListHud == null) {
            return false;
        }

        PlayerListHudAccessor accessor = (PlayerListHudAccessor) playerListHud;
        if (matchRealm(accessor.getHeader(), "tab header")) return true;
        return matchRealm(accessor.getFooter(), "tab footer");
    }

    private static boolean detectFromScoreboard(class_310 client) {
        if (client.field_1687 == null) {
            return false;
        }

        // The sidebar's title and lines are checked before the titles of the objectives from
        // method_1151.
        class_266 sidebar = client.field_1687.method_8428().method_1189(class_8646.field_45157);
        if (sidebar != null && matchRealm(sidebar.method_1114(), "scoreboard title")) {
            return true;
        }
        if (sidebar != null && detectFromScoreboardLines(client, sidebar)) {
            return true;
        }

        for (class_266 objective : client.field_1687.method_8428().method_1151()) {
            if (matchRealm(objective.method_1114(), "scoreboard objective")) {
                return true;
            }
        }

        return false;
    }

    private static boolean detectFromScoreboardLines(class_310 client, class_266 objective) {
        class_269 scoreboard = client.field_1687.method_8428();
        Collection<class_9011> entries = scoreboard.method_1184(objective);
        for (class_9011 entry : entries) {
            if (matchRealm(entry.method_55387(), "scoreboard line")) {
                return true;
            }
            // Each entry's own text is tried first, then its optional comp_2129 text.
            if (entry.comp_2129() != null && matchRealm(entry.comp_2129(), "scoreboard display")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Realms are tested in the fixed order arcane, cosmic, elysium, hub, so text naming two realms
     * resolves to the earlier one; matches are plain substrings of the normalized text.
     */
    private static boolean matchRealm(class_2561 text, String source) {
        if (text == null) {
            return false;
        }

        String normalized = normalizeRealmText(text.getString());
        if (normalized.contains("arcane")) {
            setRealm("arcane", "Arcane", source, text.getString());
            return true;
        }
        if (normalized.contains("cosmic")) {
            setRealm("cosmic", "Cosmic", source, text.getString());
            return true;
        }
        if (normalized.contains("elysium")) {
            setRealm("elysium", "Elysium", source, text.getString());
            return true;
        }
        if (normalized.contains("hub")) {
            setRealm("hub", "Hub", source, text.getString());
            return true;
        }

        return false;
    }

    /**
     * Returns the greatest lastIndexOf over all needles, or -1 when none is found; needles at 40
     * and 75 give 75.
     */
    private static int latestIndexOf(String haystack, String... needles) {
        int latest = -1;
        for (String needle : needles) {
            latest = Math.max(latest, haystack.lastIndexOf(needle));
        }
        return latest;
    }

    // Lowercases the text and folds small-caps letters to plain ASCII.
    private static String normalizeRealmText(String raw) {
        // Null or blank input yields an empty string, which contains no realm word.
        if (raw == null || raw.isBlank()) {
            return "";
        }

        // NFKC first folds compatibility forms such as fullwidth letters; the switch then maps the
        // small-capital letters that NFKC leaves in place.
        String normalized = Normalizer.normalize(raw, Normalizer.Form.NFKC).toLowerCase(Locale.ROOT);
        StringBuilder folded = new StringBuilder(normalized.length());
        for (int i = 0; i < normalized.length(); i++) {
            folded.append(switch (normalized.charAt(i)) {
                case 'ᴀ' -> 'a';
                case 'ʙ' -> 'b';
                case 'ᴄ' -> 'c';
                case 'ᴅ' -> 'd';
                case 'ᴇ' -> 'e';
                case 'ꜰ' -> 'f';
                case 'ɢ' -> 'g';
                case 'ʜ' -> 'h';
                case 'ɪ' -> 'i';
                case 'ᴊ' -> 'j';
                case 'ᴋ' -> 'k';
                case 'ʟ' -> 'l';
                case 'ᴍ' -> 'm';
                case 'ɴ' -> 'n';
                case 'ᴏ' -> 'o';
                case 'ᴘ' -> 'p';
                case 'ǫ' -> 'q';
                case 'ʀ' -> 'r';
                case 'ꜱ' -> 's';
                case 'ᴛ' -> 't';
                case 'ᴜ' -> 'u';
                case 'ᴠ' -> 'v';
                case 'ᴡ' -> 'w';
                case 'x' -> 'x';
                case 'ʏ' -> 'y';
                case 'ᴢ' -> 'z';
                default -> normalized.charAt(i);
            });
        }

        return folded.toString();
    }

    private static void setRealm(String key, String name, String source, String raw) {
        // Clears the awaiting flag even when the realm is unchanged, so re-confirming the same
        // realm after reset ends the fast polling.
        awaitingConfirmation = false;
        // Assignment and logging happen only on an actual change.
        if (currentRealmKey.equals(key) && currentRealmName.equals(name)) {
            return;
        }

        currentRealmKey = key;
        currentRealmName = name;
        System.out.println("[Mystic Price Tracker] Active realm: " + name + " via " + source + " [" + raw + "]");
    }

    /**
     * Returns the log's current length in chars, used as the reset offset. It returns 0 when the
     * file is absent or unreadable, which makes the next scan cover the 250,000-char tail.
     */
    private static int currentLogLength() {
        try {
            Path logPath = FabricLoader.getInstance()
                    .getGameDir()
                    .resolve("logs")
                    .resolve("latest.log");
            if (!Files.exists(logPath)) {
                return 0;
            }
            return Files.readString(logPath).length();
        } catch (Exception ignored) {
            return 0;
        }
    }
}
