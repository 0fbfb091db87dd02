/*
 * Shows a full-screen price history for one auction item in the current realm and lets the player
 * purge stored history. tryOpen is the entry point: it resolves the hovered slot of the open
 * container screen, fingerprints the stack, loads that realm's records from HistoryStore and opens
 * this screen only when some exist. The constructor sorts the records by scan time and keeps a
 * 30-day window that ends at the newest scan. Rendering draws summary boxes, an axis grid and a
 * point-and-line graph from that window. The clear buttons share pendingAction and
 * pendingActionUntil, so a purge needs two clicks on the same button and closes the screen once it
 * runs.
 */
package com.example.zahtracker;

import com.example.zahtracker.mixin.HandledScreenAccessor;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_465;

public class ItemHistoryScreen extends class_437 {
    /**
     * Both formatters use the system default zone; TIME_FMT fills the "Last seen" box and DATE_FMT
     * labels the x axis.
     */
    private static final DateTimeFormatter TIME_FMT = DateTimeFormatter.ofPattern("MM-dd HH:mm").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter DATE_FMT = DateTimeFormatter.ofPattern("M/d").withZone(ZoneId.systemDefault());
    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is above the int maximum of about 2.147
     * billion, so the 30L literal keeps the whole product in long arithmetic.
     */
    private static final long THIRTY_DAYS_MS = 30L * 24L * 60L * 60L * 1000L;

    private final String titleName;
    private final String fingerprint;
    private final HistoryStore store;
    private final List<ScanRecord> records;
    private final List<ScanRecord> windowRecords;
    /**
     * windowEnd is the newest scan time and windowStart sits exactly THIRTY_DAYS_MS before it, so
     * the graph's time span is always 30 days wide.
     */
    private final long windowStart;
    private final long windowEnd;
    /**
     * Holds "item", "realm" or "all" after a first clear click, or null when nothing is armed;
     * pendingActionUntil is the epoch-millisecond deadline for the second click.
     */
    private String pendingAction;
    private long pendingActionUntil;

    /**
     * records must be non-empty, because the newest element is read with get(size - 1); tryOpen
     * checks this before constructing.
     */
    protected ItemHistoryScreen(String titleName, String fingerprint, List<ScanRecord> records, HistoryStore store) {
        super(class_2561.method_43470("Mystic Price Tracker History"));
        this.titleName = titleName;
        this.fingerprint = fingerprint;
        this.store = store;
        // Ascending order makes the last element the newest scan and lets the graph join points
        // from left to right.
        this.records = records.stream().sorted(Comparator.comparingLong(ScanRecord::scannedAt)).toList();
        this.windowEnd = this.records.get(this.records.size() - 1).scannedAt();
        this.windowStart = this.windowEnd - THIRTY_DAYS_MS;
        List<ScanRecord> filtered = new ArrayList<>();
        for (ScanRecord record : this.records) {
            // The comparison is inclusive, and the newest record equals windowEnd, so it is always
            // kept. For example, with the newest scan on day 40, a record from day 10 is kept and
            // one from day 9 is dropped.
            if (record.scannedAt() >= windowStart) {
                filtered.add(record);
            }
        }
        this.windowRecords = filtered.isEmpty() ? this.records : List.copyOf(filtered);
    }

    /**
     * The checks run in order: realm known, current screen is a container screen, a slot is
     * hovered, its stack is not empty, and stored history exists. Each failure sends one chat
     * message and returns, and every message is skipped when there is no player.
     */
    public static void tryOpen(class_310 client, HistoryStore store) {
        if (!RealmContext.isKnown()) {
            if (client.field_1724 != null) {
                client.field_1724.method_7353(Branding.prefixed("Waiting for realm detection. Open the auction house again in a moment."), false);
            }
            return;
        }
        if (client.field_1755 instanceof class_465<?> screen) {
            class_1735 focused = findHoveredSlot(client, screen);
            if (focused == null) {
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(Branding.prefixed("Hover an auction item first."), false);
                }
                return;
            }

            class_1799 stack = focused.method_7677();
            if (stack.method_7960()) {
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(Branding.prefixed("The hovered slot is empty."), false);
                }
                return;
            }

            // The fingerprint is kept on the screen so that Clear Item removes the same realm and
            // fingerprint entries that were loaded here.
            String fingerprint = ItemFingerprint.of(stack);
            List<ScanRecord> records = store.historyFor(RealmContext.realmKey(), fingerprint);
            if (records.isEmpty()) {
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(Branding.prefixed("No " + RealmContext.realmName() + " history for the hovered item yet."), false);
                }
                return;
            }

            client.method_1507(new ItemHistoryScreen(stack.method_7964().getString(), fingerprint, records, store));
            return;
        }

        if (client.field_1724 != null) {
            client.field_1724.method_7353(Branding.prefixed("Open an auction screen and hover an item first."), false);
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The row sits 72 px above the bottom. The four 100-wide buttons start 468, 360, 252 and
        // 144 px from the right edge, 108 px apart, which leaves 8 px gaps; the last one ends 44
        // px from the edge, inside the panel border drawn at width - 40.
        int buttonY = field_22790 - 72;
        method_37063(class_4185.method_46430(class_2561.method_43470("Website"), button -> WebsiteLinks.openPublicWebsite())
                .method_46434(field_22789 - 468, buttonY, 100, 20)
                .method_46431());
        // All three clear buttons go through handlePurge with an action key that confirmText,
        // successText and nothingToClearText also switch on.
        method_37063(class_4185.method_46430(class_2561.method_43470("Clear Item"), button -> handlePurge("item"))
                .method_46434(field_22789 - 360, buttonY, 100, 20)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Clear Realm"), button -> handlePurge("realm"))
                .method_46434(field_22789 - 252, buttonY, 100, 20)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Clear All"), button -> handlePurge("all"))
                .method_46434(field_22789 - 144, buttonY, 100, 20)
                .method_46431());
    }

    private static class_1735 findHoveredSlot(class_310 client, class_465<?> screen) {
        HandledScreenAccessor accessor = (HandledScreenAccessor) screen;
        // The accessor's focused slot is preferred, and the mouse-position search below runs only
        // when it is null.
        class_1735 focused = accessor.getFocusedSlot();
        if (focused != null) {
            return focused;
        }

        // Fall back to converting the raw mouse position into scaled screen coordinates
        double scaledMouseX = client.field_1729.method_1603() * screen.field_22789 / client.method_22683().method_4480();
        double scaledMouseY = client.field_1729.method_1604() * screen.field_22790 / client.method_22683().method_4507();
        int left = accessor.getLeft();
        int top = accessor.getTop();

        for (class_1735 slot : screen.method_17577().field_7761) {
            int slotLeft = left + slot.field_7873;
            int slotTop = top + slot.field_7872;
            // Each slot is hit-tested as a 16 × 16 box offset by the container's left and top. The
            // half-open bounds keep a point on a shared edge from matching two slots, and the
            // first matching slot wins.
            if (scaledMouseX >= slotLeft && scaledMouseX < slotLeft + 16 && scaledMouseY >= slotTop && scaledMouseY < slotTop + 16) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0080C1A);
        context.method_25294(0, 0, this.field_22789, this.field_22790 / 2, 0x2200D8FF);
        context.method_25294(0, this.field_22790 / 3, this.field_22789, this.field_22790, 0x18005EFF);

        int left = 40;
        int top = 30;
        int right = this.field_22789 - 40;
        int bottom = this.field_22790 - 40;
        context.method_25294(left, top, right, bottom, 0xE0101324);
        context.method_25294(left, top, right, top + 24, 0x4420CFFF);
        // drawBorder takes a width and height rather than right and bottom coordinates, hence the
        // subtractions.
        drawBorder(context, left, top, right - left, bottom - top, 0xFFFFFFFF);

        context.method_51439(this.field_22793, Branding.brandText(), left + 10, top + 8, 0xFFFFFFFF, false);
        context.method_51439(this.field_22793, class_2561.method_43470(titleName).method_27692(class_124.field_1054), left + 10, top + 26, 0xFFFFFFFF, false);
        context.method_51439(this.field_22793, class_2561.method_43470(RealmContext.realmName() + " | last 30 days"), left + 10, top + 38, 0xFF9FD8FF, false);
        context.method_51439(this.field_22793, class_2561.method_43470("Press Esc to return"), right - 110, top + 10, 0xFFAAAAAA, false);

        int statsTop = top + 56;
        int statsBottom = statsTop + 38;
        int statsGap = 12;
        // The inner width minus 20 px padding and two gaps is split three ways. For example, a
        // panel 400 wide gives (400 - 20 - 24) / 3 = 118 per box.
        int statsWidth = (right - left - 20 - statsGap * 2) / 3;
        drawStatBox(context, left + 10, statsTop, statsWidth, statsBottom - statsTop,
                "30d Low Each",
                formatPrice(windowRecords.stream().mapToDouble(ScanRecord::unitPrice).min().orElse(0)),
                0xFF73FF73);
        drawStatBox(context, left + 10 + statsWidth + statsGap, statsTop, statsWidth, statsBottom - statsTop,
                "30d High Each",
                formatPrice(windowRecords.stream().mapToDouble(ScanRecord::unitPrice).max().orElse(0)),
                0xFFFF7373);
        drawStatBox(context, left + 10 + (statsWidth + statsGap) * 2, statsTop, statsWidth, statsBottom - statsTop,
                "Last seen",
                TIME_FMT.format(Instant.ofEpochMilli(windowRecords.get(windowRecords.size() - 1).scannedAt())),
                0xFFE0E0E0);

        // The 74 px inset leaves room for the y-axis labels, which drawYAxisLabel places 58 px
        // left of the graph.
        int graphLeft = left + 74;
        int graphTop = statsBottom + 20;
        int graphRight = right - 18;
        int graphBottom = bottom - 76;
        context.method_25294(graphLeft, graphTop, graphRight, graphBottom, 0xF90D1222);
        context.method_25294(graphLeft, graphTop, graphRight, graphTop + 10, 0x2415D7FF);
        drawBorder(context, graphLeft, graphTop, graphRight - graphLeft, graphBottom - graphTop, 0xFF4ACBFF);

        // drawGraph also draws the grid and the axis labels, so an empty window would show only
        // the frame.
        if (!windowRecords.isEmpty()) {
            drawGraph(context, graphLeft, graphTop, graphRight, graphBottom);
        }

        context.method_51439(this.field_22793, class_2561.method_43470("Price each ($)"), graphLeft - 6, graphTop - 14, 0xFF8FDFFF, false);
        context.method_51439(this.field_22793, class_2561.method_43470("Date"), graphLeft, graphBottom + 18, 0xFF8FDFFF, false);

        // records and windowRecords end with the same newest element, so this matches the "Last
        // seen" box.
        ScanRecord last = records.get(records.size() - 1);
        context.method_51439(this.field_22793, class_2561.method_43470("Latest each: $" + String.format("%.2f", last.unitPrice())), left + 10, bottom - 52, 0xFF8FE3FF, false);
        // Shows the window count over the total count, for example "12 / 40" when 28 older scans
        // fall outside the 30 days.
        context.method_51439(this.field_22793, class_2561.method_43470("Samples: " + windowRecords.size() + " / " + records.size()), left + 10, bottom - 38, 0xFF9FD8FF, false);
        // The prompt disappears once the deadline passes, even though pendingAction stays set;
        // handlePurge treats an expired action as unarmed. Because of the null check, confirmText
        // never switches on null.
        if (pendingAction != null && System.currentTimeMillis() < pendingActionUntil) {
            context.method_51439(this.field_22793, class_2561.method_43470(confirmText()).method_27692(class_124.field_1061), left + 10, bottom - 24, 0xFFFF7A7A, false);
        }
        // The superclass render runs last, so the buttons are drawn over the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    // A purge runs only when the same button is clicked twice within four seconds
    private void handlePurge(String action) {
        // For example, clicking Clear Item at t = 1000 arms it until 5000; a second click at 4500
        // purges, while one at 5001 re-arms instead. Clicking a different button replaces the
        // armed action and restarts the four seconds.
        long now = System.currentTimeMillis();
        if (!action.equals(pendingAction) || now > pendingActionUntil) {
            pendingAction = action;
            pendingActionUntil = now + 4000L;
            return;
        }

        // Each store call returns whether anything was removed, and that result chooses between
        // the success and the nothing-to-clear message.
        boolean changed = switch (action) {
            case "item" -> store.clearItem(RealmContext.realmKey(), fingerprint);
            case "realm" -> store.clearRealm(RealmContext.realmKey());
            case "all" -> store.clearAll();
            default -> false;
        };

        // The armed state is reset so that the next click starts a new confirmation.
        pendingAction = null;
        pendingActionUntil = 0L;
        if (field_22787 != null && field_22787.field_1724 != null) {
            field_22787.field_1724.method_7353(Branding.prefixed(changed ? successText(action) : nothingToClearText(action)), false);
        }
        if (field_22787 != null) {
            // Passes null to the same call that tryOpen uses to show this screen, which leaves the
            // history view after its data may have been removed.
            field_22787.method_1507(null);
        }
    }

    private String confirmText() {
        return switch (pendingAction) {
            case "item" -> "Click Clear Item again to confirm";
            case "realm" -> "Click Clear Realm again to confirm";
            case "all" -> "Click Clear All again to confirm";
            default -> "";
        };
    }

    private String successText(String action) {
        return switch (action) {
            case "item" -> "Cleared history for this item in " + RealmContext.realmName() + ".";
            case "realm" -> "Cleared all history for " + RealmContext.realmName() + ".";
            case "all" -> "Cleared all tracked history.";
            default -> "History cleared.";
        };
    }

    private String nothingToClearText(String action) {
        return switch (action) {
            case "item" -> "No item history to clear in " + RealmContext.realmName() + ".";
            case "realm" -> "No realm history to clear for " + RealmContext.realmName() + ".";
            case "all" -> "No tracked history to clear.";
            default -> "Nothing to clear.";
        };
    }

    /**
     * When every price is equal, max becomes min + 1, so normY never divides by zero and all
     * points plot on the bottom edge.
     */
    private void drawGraph(class_332 context, int left, int top, int right, int bottom) {
        double min = windowRecords.stream().mapToDouble(ScanRecord::unitPrice).min().orElse(0);
        double max = windowRecords.stream().mapToDouble(ScanRecord::unitPrice).max().orElse(1);
        if (max <= min) {
            max = min + 1;
        }

        int count = windowRecords.size();
        drawGrid(context, left, top, right, bottom);
        // The labels go top to bottom as max, midpoint and min, matching the inverted y used for
        // the points.
        drawYAxisLabel(context, left, top, bottom, max, 0.0);
        drawYAxisLabel(context, left, top, bottom, min + (max - min) * 0.5, 0.5);
        drawYAxisLabel(context, left, top, bottom, min, 1.0);
        drawXAxisLabels(context, left, bottom, right);
        int prevX = -1;
        int prevY = -1;

        for (int i = 0; i < count; i++) {
            ScanRecord r = windowRecords.get(i);
            // For example, a record 15 days before the newest gives normX 0.5 and lands mid-width;
            // a price of 200 with min 100 and max 300 gives normY 0.5.
            double normX = windowEnd == windowStart ? 1.0 : (double) (r.scannedAt() - windowStart) / (windowEnd - windowStart);
            double normY = (r.unitPrice() - min) / (max - min);
            int x = left + (int) Math.round(normX * (right - left));
            // Screen y grows downward, so the offset is subtracted from bottom to put higher
            // prices higher up.
            int y = bottom - (int) Math.round(normY * (bottom - top));

            // Draws a 5 × 5 marker centred on the point.
            context.method_25294(x - 2, y - 2, x + 3, y + 3, 0xFFFFFFFF);

            // -1 marks that there is no previous point yet, so the first point gets no connecting
            // line.
            if (prevX != -1) {
                drawLine(context, prevX, prevY, x, y, 0xFF58D8FF);
            }
            prevX = x;
            prevY = y;
        }
    }

    private void drawYAxisLabel(class_332 context, int left, int top, int bottom, double value, double ratioFromTop) {
        int y = top + (int) Math.round((bottom - top) * ratioFromTop);
        context.method_51439(this.field_22793, class_2561.method_43470(formatPrice(value)), left - 58, y - 4, 0xFF9FD8FF, false);
    }

    private void drawXAxisLabels(class_332 context, int left, int bottom, int right) {
        // Draws seven labels at sixths of the span, 5 days apart, each shifted 10 px left of its
        // gridline.
        for (int i = 0; i <= 6; i++) {
            double ratio = i / 6.0;
            long time = windowStart + Math.round((windowEnd - windowStart) * ratio);
            int x = left + (int) Math.round((right - left) * ratio);
            context.method_51439(this.field_22793, class_2561.method_43470(DATE_FMT.format(Instant.ofEpochMilli(time))), x - 10, bottom + 6, 0xFF9FD8FF, false);
        }
    }

    private void drawGrid(class_332 context, int left, int top, int right, int bottom) {
        context.method_25294(left, bottom - 1, right, bottom, 0xFF666666);
        context.method_25294(left, top, left + 1, bottom, 0xFF666666);

        // Draws two horizontal lines at thirds and vertical lines at sixths; the sixth one (i = 6)
        // lands on the right edge.
        for (int i = 1; i <= 2; i++) {
            int y = top + ((bottom - top) * i / 3);
            context.method_25294(left, y, right, y + 1, 0x223B5D88);
        }
        for (int i = 1; i <= 6; i++) {
            int x = left + ((right - left) * i / 6);
            context.method_25294(x, top, x + 1, bottom, 0x224AD8FF);
        }
    }

    private void drawStatBox(class_332 context, int left, int top, int width, int height, String label, String value, int valueColor) {
        context.method_25294(left, top, left + width, top + height, 0x77203146);
        context.method_25294(left, top, left + width, top + 1, 0xFF1FE0FF);
        context.method_51439(this.field_22793, class_2561.method_43470(label), left + 8, top + 7, 0xFF9FD8FF, false);
        context.method_51439(this.field_22793, class_2561.method_43470(value), left + 8, top + 20, valueColor, false);
    }

    private void drawBorder(class_332 context, int left, int top, int width, int height, int color) {
        context.method_25294(left, top, left + width, top + 1, color);
        context.method_25294(left, top + height - 1, left + width, top + height, color);
        context.method_25294(left, top, left + 1, top + height, color);
        context.method_25294(left + width - 1, top, left + width, top + height, color);
    }

    private String formatPrice(double value) {
        // The thresholds use the absolute value, so negatives get the same unit. For example,
        // 1,500,000 gives "1.50M" and 2,500 gives "2.5K", while 999.6 stays below the K branch and
        // prints "1000".
        double abs = Math.abs(value);
        if (abs >= 1_000_000_000) return String.format("%.2fB", value / 1_000_000_000);
        if (abs >= 1_000_000) return String.format("%.2fM", value / 1_000_000);
        if (abs >= 1_000) return String.format("%.1fK", value / 1_000);
        return String.format("%.0f", value);
    }

    // Bresenham line drawn one pixel at a time
    private void drawLine(class_332 context, int x1, int y1, int x2, int y2, int color) {
        // err tracks how far the drawn pixels are from the ideal line. Doubling it into e2 lets
        // both branches fire on one pass for diagonal steps, and the loop ends only when x1 and y1
        // reach the endpoint exactly.
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int sx = x1 < x2 ? 1 : -1;
        int sy = y1 < y2 ? 1 : -1;
        int err = dx - dy;

        while (true) {
            context.method_25294(x1, y1, x1 + 1, y1 + 1, color);
            if (x1 == x2 && y1 == y2) break;
            int e2 = 2 * err;
            if (e2 > -dy) {
                err -= dy;
                x1 += sx;
            }
            if (e2 < dx) {
                err += dx;
                y1 += sy;
            }
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
