// Stand-in for Minecraft's ItemPlacementContext (intermediary class_1750).
package net.minecraft;

public class class_1750 {
    private final class_2350 playerFacing;

    /** The direction the placing player looks in, or null without a player. */
    public class_1750(class_2350 playerFacing) {
        this.playerFacing = playerFacing;
    }

    public class_2350 method_8042() {
        return playerFacing != null ? playerFacing : class_2350.field_11043;
    }
}
