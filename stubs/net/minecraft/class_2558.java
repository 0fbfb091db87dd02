package net.minecraft;

import java.net.URI;

/** Stand-in for Minecraft's ClickEvent, with its OpenUrl kind. */
public interface class_2558 {
    record class_10608(URI uri) implements class_2558 {
    }
}
