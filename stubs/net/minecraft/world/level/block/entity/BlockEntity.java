// Stand-in for the game's class of the same name: not the real one. No block here has one.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
