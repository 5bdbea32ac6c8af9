// Stand-in for Minecraft's SoundEvent (intermediary class_3414): a kind of sound, named by an identifier.
package net.minecraft;

public class class_3414 {
    /** Stub-only. */
    public final class_2960 id;

    /** Stub-only. */
    public class_3414(class_2960 id) {
        this.id = id;
    }
}
