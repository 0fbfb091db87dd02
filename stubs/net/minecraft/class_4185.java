/*
 * Bounds stay 0 by 0 at 0,0 unless method_46434 sets them, unlike the game's builder, which
 * defaults a button to 150 by 20.
 */
package net.minecraft;

/** Stand-in for Minecraft's ButtonWidget: a label, bounds and a press action. */
public class class_4185 {
    private final class_2561 label;
    private final class_4241 onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private class_4185(class_2561 label, class_4241 onPress, int x, int y, int width, int height) {
        this.label = label;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static class_7840 method_46430(class_2561 label, class_4241 onPress) {
        return new class_7840(label, onPress);
    }

    public class_2561 label() {
        return label;
    }

    public void press() {
        onPress.onPress(this);
    }

    void render(class_332 context) {
        context.method_25294(x, y, x + width, y + height, 0xFFFFFFFF);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF505050);
        context.method_51439(null, label, x + 6, y + 6, 0xFFFFFFFF, true);
    }

    /** Stand-in for ButtonWidget.PressAction. */
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Stand-in for ButtonWidget.Builder. */
    public static class class_7840 {
        private final class_2561 label;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width;
        private int height;

        private class_7840(class_2561 label, class_4241 onPress) {
            this.label = label;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(label, onPress, x, y, width, height);
        }
    }
}
