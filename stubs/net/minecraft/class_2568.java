package net.minecraft;

/** Stand-in for Minecraft's HoverEvent, with its ShowText kind. */
public interface class_2568 {
    record class_10613(class_2561 value) implements class_2568 {
    }
}
