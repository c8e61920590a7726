// Stand-in for the game's type of the same name: not the real one. A piece of saved data.
package net.minecraft.nbt;

public interface Tag {
}
