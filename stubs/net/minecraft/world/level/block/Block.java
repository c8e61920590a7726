// Stand-in for the game's class of the same name: not the real one. A block is known by its id.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    /** In place of the game's loot tables: these blocks drop their material, the others themselves. */
    private static final Map<String, String> DROPS = Map.of("coal_ore", "coal", "diamond_ore", "diamond",
        "emerald_ore", "emerald", "iron_ore", "raw_iron", "glowstone", "glowstone_dust");

    private final String id;

    public Block(String id) {
        this.id = id;
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity,
                                           Entity entity, ItemStack tool) {
        String id = state.getBlock().id;
        return List.of(new ItemStack(new Item(DROPS.getOrDefault(id, id))));
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + id + "}";
    }
}
