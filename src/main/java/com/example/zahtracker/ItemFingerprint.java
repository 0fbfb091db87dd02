/*
 * Builds the history key for a stack from its method_7964 text, a |, and the string form of its
 * method_7909 value, so stacks that agree on both share one history.
 */
package com.example.zahtracker;

import net.minecraft.class_1799;

public final class ItemFingerprint {
    private ItemFingerprint() {
    }

    public static String of(class_1799 stack) {
        String itemId = stack.method_7909().toString();
        String name = stack.method_7964().getString();
        return name + "|" + itemId;
    }
}
