// Stand-in for Minecraft's TextRenderer (intermediary class_327): measures text in the small Java2D font that
// DrawContext (class_332) draws with. § formatting codes are removed and take no width.
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public class class_327 {
    static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 8);
    /** Antialiased text, whole-pixel advances: the same rendering hints class_332 uses. */
    static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, false);

    /** Stub-only. */
    public class_327() {
    }

    public int method_1727(String text) {
        return (int) Math.ceil(FONT.getStringBounds(stripFormatting(text), RENDER_CONTEXT).getWidth());
    }

    /** Stub-only: the text without its § codes. */
    static String stripFormatting(String text) {
        return text.replaceAll("§.", "");
    }
}
