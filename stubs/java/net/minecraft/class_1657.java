// Stand-in for Minecraft's PlayerEntity (intermediary class_1657), with its permission level.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1309 {
    /** The operator level (0-4): the server's op list, or what the server told the client. */
    public int permissionLevel;

    public class_1657(UUID uuid, String name) {
        super(uuid, name);
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }
}
