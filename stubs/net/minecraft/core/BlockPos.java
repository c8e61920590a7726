// Stand-in for the game's class of the same name: not the real one.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
}
