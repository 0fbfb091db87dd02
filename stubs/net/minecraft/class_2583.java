package net.minecraft;

/** Stand-in for Minecraft's Style: the colour, weight and events of a text. */
public record class_2583(class_5251 color, Boolean bold, class_2558 clickEvent, class_2568 hoverEvent) {
    public static final class_2583 EMPTY = new class_2583(null, null, null, null);

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, clickEvent, hoverEvent);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, clickEvent, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, clickEvent, hoverEvent);
    }

    // Underline (no colour of its own) leaves the colour as it is.
    class_2583 withFormatting(class_124 formatting) {
        return formatting.rgb < 0 ? this : method_27703(class_5251.method_27717(formatting.rgb));
    }
}
