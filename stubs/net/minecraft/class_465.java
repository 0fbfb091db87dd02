package net.minecraft;

import com.example.zahtracker.mixin.HandledScreenAccessor;

/** Stand-in for Minecraft's HandledScreen (a container screen); it implements the mod's accessor, which Mixin does in the game. */
public class class_465<T extends class_1703> extends class_437 implements HandledScreenAccessor {
    private final T handler;
    public class_1735 field_2787;
    public int field_2776;
    public int field_2800;

    public class_465(T handler, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    public T method_17577() {
        return handler;
    }

    @Override
    public class_1735 getFocusedSlot() {
        return field_2787;
    }

    @Override
    public int getLeft() {
        return field_2776;
    }

    @Override
    public int getTop() {
        return field_2800;
    }
}
