// Stand-in for the game's class of the same name: not the real one. An item is known by its id.
package net.minecraft.world.item;

public record Item(String id) {
    @Override
    public String toString() {
        return id;
    }
}
