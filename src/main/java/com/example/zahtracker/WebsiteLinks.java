/*
 * Holds the tracker's public web address and offers two ways to use it. One passes the URI to
 * class_156.method_668().method_673. The other builds a text of the address in two formats, whose
 * click event carries the same URI and whose hover shows a caption.
 */
package com.example.zahtracker;

import java.net.URI;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_5250;

public final class WebsiteLinks {
    public static final String PUBLIC_URL = "https://market-watch.example";
    public static final URI PUBLIC_URI = URI.create(PUBLIC_URL);

    private WebsiteLinks() {
    }

    public static void openPublicWebsite() {
        class_156.method_668().method_673(PUBLIC_URI);
    }

    public static class_5250 clickablePublicLink() {
        return class_2561.method_43470(PUBLIC_URL)
                .method_27695(class_124.field_1075, class_124.field_1073)
                .method_27694(style -> style
                        .method_10958(new class_2558.class_10608(PUBLIC_URI))
                        .method_10949(new class_2568.class_10613(class_2561.method_43470("Open Mystic Price Tracker"))));
    }
}
