// Stand-in for Minecraft's SoundInstance (intermediary class_1113): one sound to play.
package net.minecraft;

public interface class_1113 {
}
