package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Screen: a title, a size, the client, and the buttons added when it is shown. */
public class class_437 {
    private final class_2561 title;
    private final List<class_4185> buttons = new ArrayList<>();
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    public class_310 field_22787;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 method_25440() {
        return title;
    }

    // What the client does when it shows the screen.
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = new class_327();
        buttons.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) {
            button.render(context);
        }
    }

    public boolean method_25421() {
        return true;
    }

    protected class_4185 method_37063(class_4185 widget) {
        buttons.add(widget);
        return widget;
    }

    public List<class_4185> buttons() {
        return buttons;
    }
}
