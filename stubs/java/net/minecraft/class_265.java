// Stand-in for Minecraft's VoxelShape (intermediary class_265).
package net.minecraft;

public record class_265() {
}
