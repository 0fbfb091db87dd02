package net.minecraft;

/** Stand-in for Minecraft's TextColor: an RGB colour. */
public record class_5251(int rgb) {
    public static class_5251 method_27717(int rgb) {
        // All 32 bits are kept, whereas the game masks them to 24.
        return new class_5251(rgb);
    }
}
