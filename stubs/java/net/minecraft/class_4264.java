// Stand-in for Minecraft's PressableWidget (intermediary class_4264): a widget pressed by a click, drawn as a box
// with its label centred.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    protected class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** Stub-only: what a press does. */
    public abstract void onPress();

    @Override
    protected void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    protected void renderWidget(class_332 context, int mouseX, int mouseY, float delta) {
        int fill = !field_22763 ? 0xFF2C2C2C : method_49606() ? 0xFF6A6A6A : 0xFF4A4A4A;
        context.method_25294(x, y, x + width, y + height, fill);
        context.method_49601(x, y, width, height, field_22763 && method_49606() ? 0xFFFFFFFF : 0xFF000000);
        class_327 textRenderer = class_310.method_1551().field_1772;
        context.method_27534(textRenderer, message, x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
