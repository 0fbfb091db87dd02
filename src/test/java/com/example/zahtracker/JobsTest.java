/*
 * Runs each user-facing job end to end through the shared Game: loading at start, realm detection,
 * auction scanning, tooltips, chat commands, export and the history screen. All tests share one
 * mod, store and client, so a test whose result depends on earlier state reads that state first,
 * as the toggle and export tests do.
 */
package com.example.zahtracker;

import static com.example.zahtracker.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1799;

/** One test a job, through the mod as Fabric starts it and the game drives it. */
class JobsTest {
    @Test
    void startLoadsHistoryAndCreatesSettings() throws Exception {
        // This is the single record Game wrote under cosmic before the mod started.
        assertEquals(1, STORE.statsFor("cosmic", "Seeded Gem|minecraft:emerald").samples());
        assertTrue(SETTINGS_AT_START.contains("\"showTooltips\": true"), SETTINGS_AT_START);

        Files.writeString(CONFIG.resolve("history.json"), "{\"cut off\": [");
        // A separate store, so the shared STORE keeps its data. The cut-off file is kept unchanged
        // under a name starting history.json.broken-.
        new HistoryStore().load();
        try (Stream<Path> files = Files.list(CONFIG)) {
            Path kept = files.filter(f -> f.getFileName().toString().startsWith("history.json.broken-")).findFirst().orElseThrow();
            assertEquals("{\"cut off\": [", Files.readString(kept));
        }
    }

    @Test
    void realmIsDetectedFromServerLine() throws Exception {
        freshWorld();
        tick(1);
        say("Connecting you to Cosmic...");
        // freshWorld runs first so that the chat line arrives after joining, and the five ticks
        // let the mod take the realm from it.
        tick(5);
        assertTrue(RealmContext.isKnown());
        assertEquals("Cosmic", RealmContext.realmName());
    }

    @Test
    void auctionScanRecordsListings() throws Exception {
        enterRealm("Arcane");
        open("Auction House (1/3)",
                stack("minecraft:diamond", 4, "Scan Diamond", "Price: $1,200", "Seller: Bob", "Expires: 2d"),
                stack("minecraft:iron_ingot", 16, "Scan Iron", "Price: $320", "Seller: Ann", "Expires: 1d"));
        tick(10);
        JsonObject history = JsonParser.parseString(Files.readString(CONFIG.resolve("history.json"))).getAsJsonObject();
        // Keys join the lowercased realm and the fingerprint name|itemId.
        JsonObject diamond = history.getAsJsonArray("arcane|Scan Diamond|minecraft:diamond").get(0).getAsJsonObject();
        assertEquals(1200.0, diamond.get("totalPrice").getAsDouble());
        // $1,200 for 4 diamonds gives 300 each. The seller Bob is stored lowercased.
        assertEquals(300.0, diamond.get("unitPrice").getAsDouble());
        assertEquals("bob", diamond.get("seller").getAsString());
        assertEquals("2d", diamond.get("expire").getAsString());
        assertEquals(1, history.getAsJsonArray("arcane|Scan Iron|minecraft:iron_ingot").size());
    }

    @Test
    void tooltipShowsPriceBlockUntilTurnedOff() throws Exception {
        enterRealm("Elysium");
        class_1799 stack = stack("minecraft:gold_ingot", 2, "Tip Gold", "Price: $90");
        STORE.record("elysium", LoreParser.fromStack(CLIENT, stack));
        command("mysticprices tooltips on");
        List<String> lines = tooltip(stack);
        assertEquals("Realm: Elysium", lines.get(lines.size() - 5));
        // 2 ingots at $90 give $45 each. Lines are counted from the end, so the block must fill
        // the last five lines.
        assertEquals("30d Average each: $45", lines.get(lines.size() - 3));
        assertTrue(lines.get(lines.size() - 1).startsWith("Item last seen in AH: "));
        command("mysticprices tooltips off");
        // With tooltips off, only the name and the lore remain.
        assertEquals(List.of("Tip Gold", "Price: $90"), tooltip(stack));
    }

    @Test
    void commandsAnswerInChatAndKeepSettings() throws Exception {
        command("mysticahtracker website");
        assertEquals("[CHAT] Mystic Price Tracker: https://market-watch.example", lastChat());
        // The setting is read first because earlier tests may have left it either way.
        boolean before = ZAHTrackerClient.OPTIONS.showTooltips();
        String after = before ? "OFF" : "ON";
        command("mysticprices tooltips toggle");
        assertEquals("[CHAT] Mystic tooltips are now " + after, lastChat());
        // The second root word reports the same state.
        command("mysticahtracker tooltips status");
        assertEquals("[CHAT] Mystic tooltips are now " + after, lastChat());
        assertTrue(Files.readString(CONFIG.resolve("settings.json")).contains("\"showTooltips\": " + !before));
    }

    @Test
    void exportKeyWritesCsvAndJson() throws Exception {
        key('O');
        int records = STORE.snapshot().values().stream().mapToInt(List::size).sum();
        // The CSV has one line per record plus one more.
        assertEquals(records + 1, Files.readAllLines(newestExport(".csv")).size());
        JsonObject json = JsonParser.parseString(Files.readString(newestExport(".json"))).getAsJsonObject();
        assertEquals(records, json.getAsJsonArray("records").size());
        assertEquals("[CHAT] [Mystic Price Tracker] Exported CSV and JSON to: " + CONFIG.resolve("exports"), lastChat());
    }

    @Test
    void graphKeyOpensHistoryOfHoveredItem() throws Exception {
        enterRealm("Hub");
        openHistory(stack("minecraft:emerald", 1, "Graph Emerald", "Price: $70"));
        assertInstanceOf(ItemHistoryScreen.class, CLIENT.field_1755);

        pressGraphKeyOver(stack("minecraft:dirt", 1, "Unseen Dirt"));
        // An item that was never recorded gets a chat line naming the realm instead of a screen.
        assertEquals("[CHAT] [Mystic Price Tracker] No Hub history for the hovered item yet.", lastChat());
    }

    @Test
    void clearItemTwiceClearsAndCloses() throws Exception {
        enterRealm("Cosmic");
        openHistory(stack("minecraft:stick", 1, "Clear Stick", "Price: $5"));
        click("Clear Item");
        // The first click only asks for confirmation. The second clears the item and closes the
        // screen.
        click("Clear Item");
        assertTrue(STORE.historyFor("cosmic", "Clear Stick|minecraft:stick").isEmpty());
        assertNull(CLIENT.field_1755);
        assertEquals("[CHAT] [Mystic Price Tracker] Cleared history for this item in Cosmic.", lastChat());
    }
}
