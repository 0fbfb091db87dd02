package net.minecraft;

/** Stand-in for Minecraft's MinecraftClient: the player, world, HUD, mouse and 854x480 window, and the open screen. */
public class class_310 {
    public class_437 field_1755;
    public class_1657 field_1724 = new class_1657();
    public class_638 field_1687 = new class_638();
    public class_329 field_1705 = new class_329();
    public class_312 field_1729 = new class_312();
    private final class_1041 window = new class_1041(854, 480);

    public class_1041 method_22683() {
        return window;
    }

    // Shows the screen at a GUI scale of 1, or closes the open one when given null.
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen == null) {
            System.out.println("[SCREEN] closed");
            return;
        }
        screen.init(this, window.method_4480(), window.method_4507());
        System.out.println("[SCREEN] " + screen.method_25440().getString());
    }
}
