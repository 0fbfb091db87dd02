package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's KeyBinding: counts the presses of its key until they are used up. */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final int keyCode;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int keyCode, class_11900 category) {
        this.keyCode = keyCode;
        ALL.add(this);
    }

    // The game's keyboard handler: one press for each binding on that key.
    public static void press(int keyCode) {
        for (class_304 binding : ALL) {
            if (binding.keyCode == keyCode) {
                binding.timesPressed++;
            }
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** Stand-in for KeyBinding.Category: known by its identifier. */
    public record class_11900(class_2960 id) {
    }
}
