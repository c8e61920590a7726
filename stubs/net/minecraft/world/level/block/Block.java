// Stand-in for the game's class of the same name: not the real one. A block is known by its id, and
// its item has the same id.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;

public class Block {
    private final String id;

    public Block(String id) {
        this.id = id;
    }

    public Item asItem() {
        return new Item(id);
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + id + "}";
    }
}
