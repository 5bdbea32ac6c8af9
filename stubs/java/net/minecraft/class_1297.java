// Stand-in for Minecraft's Entity (intermediary class_1297).
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    private final String name;

    public class_1297(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID method_5667() {
        return uuid;
    }

    /**
     * Always a literal of the stored name; Minecraft's Entity falls back to its type's name.
     */
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public void method_43496(class_2561 message) {
    }
}
