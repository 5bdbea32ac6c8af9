// Stand-in for Minecraft's Registries (intermediary class_7923).
package net.minecraft;

public final class class_7923 {
    /**
     * An absent id gives null here, whereas the real block registry gives air.
     */
    public static final class_7922<class_2248> field_41175 = new class_7922<>(() -> null);
    public static final class_7922<class_1792> field_41178 = new class_7922<>(() -> class_1802.field_8162);
    public static final class_2378<class_1761> field_44687 = new class_2378<>();
}
