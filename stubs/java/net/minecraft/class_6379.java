// Stand-in for Minecraft's Selectable (intermediary class_6379): marks a widget that can be selected; nothing more is used.
package net.minecraft;

public interface class_6379 {
}
