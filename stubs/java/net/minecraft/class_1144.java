// Stand-in for Minecraft's SoundManager (intermediary class_1144): plays nothing, only records the sounds asked for.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    /** Stub-only: every sound played, in order. */
    public final List<class_1113> played = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound);
    }
}
