// Stand-in for Minecraft's PositionedSoundInstance (intermediary class_1109): a sound with its pitch.
package net.minecraft;

public class class_1109 implements class_1113 {
    /** Stub-only. */
    public final class_6880<class_3414> sound;
    /** Stub-only. */
    public final float pitch;

    private class_1109(class_6880<class_3414> sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    /** A non-positional (UI) sound. */
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return new class_1109(sound, pitch);
    }
}
