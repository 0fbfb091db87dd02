package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Stand-in for Minecraft's DrawContext: fills and text drawn into an image, so a screen can be saved as a PNG. */
public class class_332 {
    private final Graphics2D graphics;

    public class_332(BufferedImage image) {
        this.graphics = image.createGraphics();
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    // A text's own colour, as in the game, wins over the one given.
    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int argb, boolean shadow) {
        if (text instanceof class_5250 styled && styled.style().color() != null) {
            argb = 0xFF000000 | styled.style().color().rgb();
        }
        graphics.setColor(new Color(argb, true));
        // Java2D places text at its baseline, the game at its top.
        graphics.drawString(text.getString(), x, y + 8);
    }
}
