package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ScreenHandler: the slots of a container, laid out in rows of nine as a chest's. */
public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();

    public class_1703(int rows) {
        for (int i = 0; i < rows * 9; i++) {
            field_7761.add(new class_1735(8 + i % 9 * 18, 18 + i / 9 * 18));
        }
    }
}
