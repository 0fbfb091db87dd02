package net.minecraft;

/** Stand-in for Minecraft's TextRenderer: DrawContext draws the text itself. */
public class class_327 {
}
