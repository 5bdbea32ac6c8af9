// Stand-in for Minecraft's VoxelShape (intermediary class_265): one box in block units.
package net.minecraft;

public record class_265(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
}
