package net.minecraft;

/** Stand-in for Minecraft's Mouse: its position in window pixels. */
public class class_312 {
    public double x;
    public double y;

    public double method_1603() {
        return x;
    }

    public double method_1604() {
        return y;
    }
}
