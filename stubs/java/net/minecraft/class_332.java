// Stand-in for Minecraft's DrawContext (intermediary class_332): draws with Java2D into an ARGB image, through the
// current transform of its matrix stack, and records every string it draws.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class class_332 {
    /** Stub-only: every string drawn, § codes removed, in drawing order. */
    public final List<String> drawnText = new ArrayList<>();

    private final int width;
    private final int height;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();
    private float[] shaderColor = {1f, 1f, 1f, 1f};

    /** Stub-only: a context for a window of the given size. */
    public class_332(class_310 client, int width, int height) {
        this.width = width;
        this.height = height;
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        graphics.setFont(class_327.FONT);
    }

    /** Stub-only: what has been drawn. */
    public BufferedImage image() {
        return image;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_51422(float red, float green, float blue, float alpha) {
        shaderColor = new float[] {red, green, blue, alpha};
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setTransform(matrices.transform());
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** Returns the x just after the text. A colour without alpha is opaque. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        String plain = class_327.stripFormatting(text);
        drawnText.add(plain);
        int argb = (color >>> 24) == 0 ? color | 0xFF000000 : color;
        if (shadow) {
            drawString(plain, x + 1, y + 1, (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2));
        }
        drawString(plain, x, y, argb);
        return x + textRenderer.method_1727(plain) + (shadow ? 1 : 0);
    }

    private void drawString(String text, int x, int y, int argb) {
        graphics.setTransform(matrices.transform());
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, x, y + 7);
    }

    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_25300(textRenderer, text.getString(), centerX, y, color);
    }

    /** A dark box beside the mouse, kept inside the window, one line per "\n". */
    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        String[] lines = text.getString().split("\n");
        int boxWidth = 0;
        for (String line : lines) {
            boxWidth = Math.max(boxWidth, textRenderer.method_1727(line));
        }
        int boxHeight = lines.length * 10 - 2;
        int left = x + 12;
        int top = y - 12;
        if (left + boxWidth + 4 > width) {
            left = Math.max(4, x - 16 - boxWidth);
        }
        top = Math.max(4, Math.min(top, height - boxHeight - 4));
        method_25294(left - 3, top - 3, left + boxWidth + 3, top + boxHeight + 3, 0xF0100010);
        method_49601(left - 3, top - 3, boxWidth + 6, boxHeight + 6, 0xFF5000FF);
        for (int i = 0; i < lines.length; i++) {
            method_51433(textRenderer, lines[i], left, top + i * 10, 0xFFFFFF, true);
        }
    }

    /**
     * Draws the region (u, v, width, height) of a texture of size textureWidth x textureHeight at (x, y), read
     * from assets/namespace/path on the class path and tinted by the shader colour. A missing or unreadable
     * file draws nothing.
     */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        URL url = class_332.class.getClassLoader().getResource("assets/" + texture.method_12836() + "/" + texture.method_12832());
        BufferedImage read;
        try {
            read = url == null ? null : ImageIO.read(url);
        } catch (IOException e) {
            return;
        }
        if (read == null) {
            return;
        }
        BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.createGraphics().drawImage(read, 0, 0, null);
        BufferedImage tinted = new RescaleOp(shaderColor, new float[4], null).filter(argb, null);
        int sx1 = Math.round(u / textureWidth * read.getWidth());
        int sy1 = Math.round(v / textureHeight * read.getHeight());
        int sx2 = Math.round((u + width) / textureWidth * read.getWidth());
        int sy2 = Math.round((v + height) / textureHeight * read.getHeight());
        graphics.setTransform(matrices.transform());
        graphics.drawImage(tinted, x, y, x + width, y + height, sx1, sy1, sx2, sy2, null);
    }
}
