// Stand-in for Minecraft's ItemStack (intermediary class_1799): one item, count ignored.
package net.minecraft;

public final class class_1799 {
    private final class_1792 item;

    public class_1799(class_1935 item) {
        this.item = item.method_8389();
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_7960() {
        return item == class_1802.field_8162;
    }

    public class_2561 method_7964() {
        return class_2561.method_43471(item.method_7876());
    }
}
