// Stand-in for Minecraft's World (intermediary class_1937).
package net.minecraft;

public class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>(class_2960.method_60654("overworld"));

    public final boolean field_9236;

    /**
     * Keeps only the client flag, unlike Minecraft's World.
     */
    public class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }
}
