// Stand-in for Minecraft's AbstractParentElement (intermediary class_362): keeps the children and the focused one,
// sends clicks to the children and keys and characters to the focused child.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_362 implements class_4069 {
    /** Stub-only: the child elements, in the order they were added. */
    protected final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    @Override
    public void method_25395(class_364 element) {
        if (focused != null) {
            focused.method_25365(false);
        }
        if (element != null) {
            element.method_25365(true);
        }
        focused = element;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }
}
