package net.minecraft;

/** Stand-in for Minecraft's Formatting: the chat colours the mod uses, and underline. */
public enum class_124 {
    field_1063(0x555555),
    field_1080(0xAAAAAA),
    field_1078(0x5555FF),
    field_1075(0x55FFFF),
    field_1060(0x55FF55),
    field_1061(0xFF5555),
    field_1054(0xFFFF55),
    field_1073(-1);

    final int rgb;

    class_124(int rgb) {
        this.rgb = rgb;
    }
}
