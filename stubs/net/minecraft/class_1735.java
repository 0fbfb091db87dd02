package net.minecraft;

/** Stand-in for Minecraft's Slot: a stack at a position relative to the screen's left and top. */
public class class_1735 {
    public final int field_7873;
    public final int field_7872;
    private class_1799 stack = class_1799.EMPTY;

    public class_1735(int x, int y) {
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public class_1799 method_7677() {
        return stack;
    }

    public void setStack(class_1799 stack) {
        this.stack = stack;
    }
}
