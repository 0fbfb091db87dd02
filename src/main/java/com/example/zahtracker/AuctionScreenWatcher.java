/*
 * Watches the client's open screen each time tick runs and, when the screen passes
 * looksLikeAuctionScreen and RealmContext knows the realm, parses slot stacks with LoreParser into
 * ScanRecords, stores them in HistoryStore and queues newly added ones with CommunityUploader.
 * Three static fields carry state between ticks: the last page key, the last scan time and the
 * slots already handled. A change in page content clears that state and scans at once. Otherwise
 * passes are throttled to one per 300 ms, and each pass parses at most one non-empty slot.
 */
package com.example.zahtracker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_465;

public final class AuctionScreenWatcher {
    private static long lastScanTime = 0L;
    private static String lastScreenKey = "";
    /**
     * Slot indices already visited under the current page key, empty ones included, so each slot
     * is parsed at most once until the page changes or the state is reset.
     */
    private static final Set<Integer> scannedSlots = new HashSet<>();

    private AuctionScreenWatcher() {
    }

    public static void tick(class_310 client, HistoryStore store, CommunityUploader uploader) {
        if (!(client.field_1755 instanceof class_465<?> screen)) {
            reset();
            return;
        }

        String title = screen.method_25440() == null ? "" : screen.method_25440().getString().trim();
        if (!looksLikeAuctionScreen(title, screen)) {
            reset();
            return;
        }

        if (!RealmContext.isKnown()) {
            resetScanState();
            return;
        }

        // Combining the title with a hash of the slot contents makes a new page with the same
        // title still count as a change.
        String screenKey = title + "|" + pageSignature(screen);
        boolean pageChanged = !screenKey.equals(lastScreenKey);
        if (pageChanged) {
            lastScreenKey = screenKey;
            lastScanTime = 0L;
            scannedSlots.clear();
        }

        long now = System.currentTimeMillis();
        if (pageChanged) {
            // Rescan immediately when page content changes.
        } else if (now - lastScanTime < 300L) {
            return;
        }
        lastScanTime = now;

        List<class_1735> slots = screen.method_17577().field_7761;
        int max = Math.min(45, slots.size());
        // Leading empty slots are marked and skipped within one pass, but the return below ends
        // the pass after the first non-empty slot, so 45 filled slots need 45 passes, at least 44
        // throttle intervals or about 13 s.
        for (int i = 0; i < max; i++) {
            if (scannedSlots.contains(i)) {
                continue;
            }
            scannedSlots.add(i);
            class_1799 stack = slots.get(i).method_7677();
            if (stack.method_7960()) {
                continue;
            }

            ScanRecord record = LoreParser.fromStack(client, stack);
            if (record != null) {
                // A repeat of the key's latest sample returns false, so only new samples reach the
                // uploader.
                boolean added = store.record(RealmContext.realmKey(), record);
                if (added) {
                    uploader.queue(RealmContext.realmKey(), record);
                }
            }
            return;
        }
    }

    private static String pageSignature(class_465<?> screen) {
        StringBuilder signature = new StringBuilder();
        List<class_1735> slots = screen.method_17577().field_7761;
        int max = Math.min(45, slots.size());
        for (int i = 0; i < max; i++) {
            class_1799 stack = slots.get(i).method_7677();
            signature.append(i).append('=');
            if (stack.method_7960()) {
                signature.append("empty");
            } else {
                signature
                        .append(ItemFingerprint.of(stack))
                        .append('@')
                        .append(stack.method_7947());
            }
            signature.append(';');
        }
        // Only the hex hash of a string such as 0=empty;1=<fingerprint>@<method_7947 value>; is
        // kept, which keeps the key short.
        return Integer.toHexString(signature.toString().hashCode());
    }

    /**
     * Accepts the screen if the lowercased title contains auction, or contains both ( and /, or
     * any of the first 45 stacks parses to a record; that last check passes a null client to
     * LoreParser.
     */
    private static boolean looksLikeAuctionScreen(String title, class_465<?> screen) {
        String normalized = title.toLowerCase();
        if (normalized.contains("auction")) {
            return true;
        }
        if (normalized.contains("(") && normalized.contains("/")) {
            return true;
        }

        List<class_1735> slots = screen.method_17577().field_7761;
        int max = Math.min(45, slots.size());
        for (int i = 0; i < max; i++) {
            class_1799 stack = slots.get(i).method_7677();
            if (!stack.method_7960() && LoreParser.fromStack(null, stack) != null) {
                return true;
            }
        }
        return false;
    }

    private static void reset() {
        resetScanState();
    }

    private static void resetScanState() {
        lastScanTime = 0L;
        lastScreenKey = "";
        scannedSlots.clear();
    }
}
