// Stand-in for Minecraft's TextFieldWidget (intermediary class_342): a one-line text box. Typing always adds at the
// end and Backspace removes the last character; every edit is passed to the changed listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private boolean drawsBackground = true;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changed();
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    private void changed() {
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        // A click only sets or clears focus; the real text box also moves its cursor to the
        // clicked character.
        boolean inside = field_22763 && isInside(mouseX, mouseY);
        method_25365(inside);
        return inside;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || Character.isISOControl(chr) || chr == '§') {
            return false;
        }
        if (text.length() < maxLength) {
            text += chr;
            changed();
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Any key but Backspace gives false here, while the real text box also handles Delete, the
        // arrow keys, Home, End and the copy, cut and paste shortcuts.
        if (!method_25370() || keyCode != 259) {
            return false;
        }
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
            changed();
        }
        return true;
    }

    @Override
    protected void renderWidget(class_332 context, int mouseX, int mouseY, float delta) {
        int textX = x;
        int textY = y;
        int room = width;
        if (drawsBackground) {
            context.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
            context.method_25294(x, y, x + width, y + height, 0xFF000000);
            textX = x + 4;
            textY = y + (height - 8) / 2;
            room = width - 8;
        }
        if (text.isEmpty() && placeholder != null) {
            context.method_51433(textRenderer, placeholder.getString(), textX, textY, 0x707070, true);
        } else {
            // Only the end of a long text fits, as when the real box scrolls to its cursor.
            String shown = text;
            while (!shown.isEmpty() && textRenderer.method_1727(shown) > room) {
                shown = shown.substring(1);
            }
            context.method_51433(textRenderer, shown, textX, textY, field_22763 ? 0xE0E0E0 : 0x707070, true);
            textX += textRenderer.method_1727(shown);
        }
        if (method_25370()) {
            int cursorX = text.isEmpty() ? textX : textX + 1;
            context.method_25294(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
        }
    }
}
