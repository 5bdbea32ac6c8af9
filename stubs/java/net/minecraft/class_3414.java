// Stand-in for Minecraft's SoundEvent (intermediary class_3414): a kind of sound, named by an identifier.
package net.minecraft;

public class class_3414 {
}
