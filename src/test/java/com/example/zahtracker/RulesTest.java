/*
 * Checks the rules the jobs rely on: lore parsing, deduplication, capping and windowed stats in
 * the history store, each source of the realm name, recording only in a known realm, warp
 * tooltips, CSV quoting, and the history screen's confirmations and slot lookup. The store rules
 * use a private HistoryStore; the other tests drive the shared Game.
 */
package com.example.zahtracker;

import static com.example.zahtracker.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_465;

/** The rules that the jobs rest on. */
class RulesTest {
    private static final long DAY = 24L * 60L * 60L * 1000L;

    private static ScanRecord listing(String name, double unitPrice, long scannedAt) {
        // Amount is 1, so total and unit price are equal, and the fingerprint is
        // name|minecraft:stone.
        return new ScanRecord(name + "|minecraft:stone", "minecraft:stone", name, 1, unitPrice, unitPrice, "ann", "1d", scannedAt);
    }

    @Test
    void loreParserReadsPriceSellerAndExpiry() {
        // Colour codes starting with § are stripped. $1,200 for 4 gives 300 each, and the seller
        // comes back lowercased.
        ScanRecord record = LoreParser.fromStack(null, stack("minecraft:diamond_sword", 4, "§6Sharp Sword",
                "§7Price: §a$1,200", "Seller: §bBob", "Expires: 2d 4h"));
        assertEquals(List.of("Sharp Sword", "1200.0", "300.0", "bob", "2d 4h"), List.of(record.displayName(),
                "" + record.totalPrice(), "" + record.unitPrice(), record.seller(), record.expire()));
        // A K suffix counts thousands, so $1.5K reads as 1500.
        assertEquals(List.of(1500.0, 12.5), List.of(
                LoreParser.fromStack(null, stack("minecraft:diamond", 1, "Gem", "Price: $1.5K")).totalPrice(),
                LoreParser.fromStack(null, stack("minecraft:diamond", 1, "Gem", "Price: $12.50")).totalPrice()));
        // A name like this, or a stack with no price line, yields null instead of a record.
        assertNull(LoreParser.fromStack(null, stack("minecraft:paper", 1, "Msg on DC for cheap", "Price: $5")));
        assertNull(LoreParser.fromStack(null, stack("minecraft:paper", 1, "Plain Paper", "Seller: Bob")));
    }

    @Test
    void historyStoreKeepsDistinctListingsAndWindowsStats() {
        HistoryStore store = new HistoryStore();
        assertTrue(store.record("arcane", listing("Twice", 5, 1)));
        // The same fingerprint at the same price, scanned later, is not a new listing, so record
        // returns false.
        assertFalse(store.record("arcane", listing("Twice", 5, 2)));
        assertEquals(1, store.historyFor("arcane", "Twice|minecraft:stone").size());

        // 501 records with distinct prices are added. Only 500 are kept, so the one scanned at 0
        // is dropped.
        for (int i = 0; i <= 500; i++) {
            store.record("arcane", listing("Many", i, i));
        }
        List<ScanRecord> many = store.historyFor("arcane", "Many|minecraft:stone");
        assertEquals(500, many.size());
        assertEquals(1, many.get(0).scannedAt());

        long now = 100 * DAY;
        // At 31 days old the price 1 stays out of the recent figures, which come from 10 and 20
        // only, yet it still sets the all-time low.
        store.record("cosmic", listing("Windowed", 1, now - 31 * DAY));
        store.record("cosmic", listing("Windowed", 10, now - DAY));
        store.record("cosmic", listing("Windowed", 20, now));
        HistoryStore.Stats stats = store.statsFor("cosmic", "Windowed|minecraft:stone");
        assertEquals(List.of(10.0, 15.0, 20.0, 1.0), List.of(stats.recentLowUnit(), stats.recentAverageUnit(),
                stats.recentHighUnit(), stats.lowUnit()));

        assertTrue(store.clearRealm("arcane"));
        assertTrue(store.historyFor("arcane", "Twice|minecraft:stone").isEmpty());
        assertEquals(3, store.historyFor("cosmic", "Windowed|minecraft:stone").size());
    }

    @Test
    void realmComesFromSidebarTabListHudAndLatestLogLine() throws Exception {
        // Small capitals and the trailing realm word reduce to Arcane.
        enterRealm("ᴀʀᴄᴀɴᴇ ʀᴇᴀʟᴍ");
        assertEquals("Arcane", RealmContext.realmName());

        freshWorld();
        CLIENT.field_1705.field_2015.field_2154 = class_2561.method_43470("play.mystic.net | cosmic");
        tick(1);
        assertEquals("Cosmic", RealmContext.realmName());

        freshWorld();
        CLIENT.field_1705.field_2016 = class_2561.method_43470("Welcome to Elysium");
        tick(1);
        assertEquals("Elysium", RealmContext.realmName());

        say("Connecting you to Cosmic...");
        // A chat line seen before joining a new world is dropped with it, and the key falls back
        // to global.
        freshWorld();
        tick(5);
        assertFalse(RealmContext.isKnown());
        assertEquals("global", RealmContext.realmKey());

        say("Connecting you to Arcane...");
        say("Connecting you to Hub...");
        // Of two chat lines, the later one wins.
        tick(5);
        assertEquals("Hub", RealmContext.realmName());
    }

    @Test
    void nothingIsRecordedWhileRealmIsUnknown() throws Exception {
        freshWorld();
        open("Auction House", stack("minecraft:apple", 1, "Early Apple", "Price: $3"));
        // With no realm known the scan is skipped, even after eight ticks.
        tick(8);
        assertFalse(RealmContext.isKnown());
        assertTrue(STORE.snapshot().keySet().stream().noneMatch(key -> key.contains("Early Apple")));
    }

    @Test
    void playerWarpGetsNoPriceBlock() throws Exception {
        enterRealm("Cosmic");
        command("mysticprices tooltips on");
        class_1799 warp = stack("minecraft:compass", 1, "Bob's Shop", "Click to teleport to Bob's Shop",
                "Owner: Bob", "Location: 10, 64, 10", "Visits: 42");
        STORE.record("cosmic", new ScanRecord(ItemFingerprint.of(warp), "minecraft:compass", "Bob's Shop", 1, 9, 9, null, null, 1));
        // Only the name and four lore lines appear: the warp gets no price block, even with a
        // record and tooltips on.
        assertEquals(5, tooltip(warp).size());
    }

    @Test
    void csvExportDoublesQuotesAndTakesRealmFromKey() throws Exception {
        STORE.record("elysium", listing("Quoted \"Best\" Rock", 7, 1));
        // Inner quotes are doubled, and the realm column comes from the store's map key.
        CsvExporter.exportAll(CLIENT, STORE);
        assertTrue(Files.readAllLines(newestExport(".csv"))
                .contains("\"elysium\",\"Quoted \"\"Best\"\" Rock|minecraft:stone\",\"minecraft:stone\","
                        + "\"Quoted \"\"Best\"\" Rock\",1,7.0,7.0,\"ann\",\"1d\",1"));
    }

    @Test
    void historyScreenConfirmsPerButtonAndFindsSlotUnderMouse() throws Exception {
        enterRealm("Arcane");
        class_1799 apple = stack("minecraft:apple", 1, "Kept Apple", "Price: $8");
        openHistory(apple);
        click("Clear Item");
        // Each button needs its own second click, so pressing a different button clears nothing.
        click("Clear Realm");
        assertInstanceOf(ItemHistoryScreen.class, CLIENT.field_1755);
        assertEquals(1, STORE.historyFor("arcane", "Kept Apple|minecraft:apple").size());

        class_465<class_1703> screen = open("Auction House", class_1799.EMPTY, apple);
        screen.field_2776 = 100;
        screen.field_2800 = 50;
        // Slot 1 lies 26 and 18 pixels from the screen corner at (100, 50), which puts it at (126,
        // 68). The pointer at (130, 70) is inside it, so H finds the apple with no hovered slot
        // set.
        CLIENT.field_1729.x = 130;
        CLIENT.field_1729.y = 70;
        key('H');
        assertInstanceOf(ItemHistoryScreen.class, CLIENT.field_1755);
    }
}
