/*
 * Builds styled chat text for the tracker's name, with each non-space letter coloured from a fixed
 * table, and wraps messages in a bracketed prefix that uses this text.
 */
package com.example.zahtracker;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

public final class Branding {
    public static final String BRAND_NAME = "Mystic Price Tracker";
    private static final String BRAND_DISPLAY = BRAND_NAME;
    /**
     * One entry per non-space character in order; the name has 18 such characters, so only the
     * first 18 of the 29 entries are used.
     */
    private static final int[] BRAND_COLORS = new int[] {
            3383286, 4959991, 6536697, 8047610, 9624316,
            11201021, 10809342, 10613246, 10417407, 10221567,
            9694463, 8706046, 8178942, 7651837, 7124733,
            6663421, 6136316, 5609212, 5082107, 4555003,
            4027898, 3500793, 2973687, 2446581, 2057207,
            2194169, 2462203, 2795772, 3194621
    };

    private Branding() {
    }

    public static class_5250 brandText() {
        class_5250 text = class_2561.method_43473();
        int colorIndex = 0;
        for (int i = 0; i < BRAND_DISPLAY.length(); i++) {
            char ch = BRAND_DISPLAY.charAt(i);
            // Spaces are added unstyled and do not advance colorIndex, so the colour run continues
            // across words.
            if (ch == ' ') {
                text.method_10852(class_2561.method_43470(" "));
                continue;
            }

            // The clamp reuses the last colour for any letter beyond the 29th instead of indexing
            // past the array.
            int color = BRAND_COLORS[Math.min(colorIndex, BRAND_COLORS.length - 1)];
            text.method_10852(class_2561.method_43470(String.valueOf(ch)).method_27694(style ->
                    style.method_27703(class_5251.method_27717(color)).method_10982(true)));
            colorIndex++;
        }
        return text;
    }

    public static class_5250 prefixed(String message) {
        // The result reads [name] message, with the brackets styled by class_124.field_1063 and
        // the message by field_1080; brandText is rebuilt on every call.
        return class_2561.method_43470("[")
                .method_27692(class_124.field_1063)
                .method_10852(brandText())
                .method_10852(class_2561.method_43470("] ").method_27692(class_124.field_1063))
                .method_10852(class_2561.method_43470(message).method_27692(class_124.field_1080));
    }
}
