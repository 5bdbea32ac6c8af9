// Stand-in for Minecraft's BlockHitResult (intermediary class_3965).
package net.minecraft;

public record class_3965() {
}
