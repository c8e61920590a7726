package com.brivezo.daralfornights;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Gives drop bonuses to players who are in the overworld at night. State is rechecked every
 * CHECK_INTERVAL ticks, so there can be a delay of up to 100 ticks at dusk and dawn.
 */
public class NightEffectHandler {

    private static final int CHECK_INTERVAL = 100; // Check every 5 seconds
    private int tickCounter = 0;

    // Keyed by UUID, so a player keeps the status across a respawn or a new login.
    private final Set<UUID> nightBonusPlayers = new HashSet<>();

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Pre event) {
        tickCounter++;

        if (tickCounter % CHECK_INTERVAL != 0) {
            return;
        }

        MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }

        for (ServerLevel level : server.getAllLevels()) {
            // Only the overworld has night bonuses, so players in another dimension lose theirs.
            boolean isNight = level.dimension() == ServerLevel.OVERWORLD && isNightTime(level);

            // The chat notices only fire on a change, so each player gets one message per dusk and
            // one per dawn.
            for (ServerPlayer player : level.getPlayers(p -> true)) {
                handleNightEffects(player, isNight);
            }
        }
    }

    @SubscribeEvent
    public void onMobDrop(LivingDropsEvent event) {
        DamageSource damageSource = event.getSource();

        // Looting applies to mobs, not to the inventory that a killed player drops.
        if (damageSource.getEntity() instanceof ServerPlayer player && !(event.getEntity() instanceof Player)) {
            if (!nightBonusPlayers.contains(player.getUUID())) {
                return;
            }

            // Simplified Looting II implementation
            Collection<ItemEntity> drops = event.getDrops();
            if (drops.isEmpty()) {
                return;
            }

            DaRalforNights.LOGGER.debug("Applying night Looting II bonus for player: {}", player.getName().getString());

            // Simple looting effect - increase drop quantity
            for (ItemEntity drop : drops) {
                ItemStack stack = drop.getItem();
                // Each non-empty drop independently gets 0, 1 or 2 extra items, up to its stack size.
                if (!stack.isEmpty()) {
                    // Add some bonus items for Looting II effect
                    int bonus = player.level().getRandom().nextInt(3); // 0-2 bonus items
                    if (bonus > 0) {
                        // Increase the quantity of the existing stack
                        stack.setCount(Math.min(stack.getCount() + bonus, stack.getMaxStackSize()));
                    }
                }
            }
        }
    }

    // Lowest priority, so that a break that another listener cancels gets no bonus.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            if (!nightBonusPlayers.contains(player.getUUID())) {
                return;
            }

            // Simplified Fortune II implementation
            BlockState state = event.getState();
            BlockPos pos = event.getPos();

            // Check if block should drop items
            if (shouldApplyFortuneBonus(state)) {
                DaRalforNights.LOGGER.debug("Applying night Fortune II bonus for player: {} on block: {}", 
                    player.getName().getString(), state.getBlock());
                
                // Simple implementation: spawn additional items
                ItemStack tool = player.getMainHandItem();
                // Needs a non-empty main hand; the tool also decides the block's drops.
                if (!tool.isEmpty()) {
                    applyFortuneBonus(player, state, pos, tool);
                }
            }
        }
    }

    private boolean isNightTime(ServerLevel level) {
        long time = level.getDayTime() % 24000;
        return time >= 13000 && time <= 23000;
    }

    private void handleNightEffects(ServerPlayer player, boolean isNight) {
        boolean hasNightBonus = nightBonusPlayers.contains(player.getUUID());

        if (isNight && !hasNightBonus) {
            nightBonusPlayers.add(player.getUUID());
            player.sendSystemMessage(Component.literal("§6Night has fallen! You gain Looting II and Fortune II effects!"));
            DaRalforNights.LOGGER.debug("Applied night bonuses to player: {}", player.getName().getString());
        } else if (!isNight && hasNightBonus) {
            nightBonusPlayers.remove(player.getUUID());
            player.sendSystemMessage(Component.literal("§eDay has come. Night bonuses have ended."));
            DaRalforNights.LOGGER.debug("Removed night bonuses from player: {}", player.getName().getString());
        }
    }

    private boolean shouldApplyFortuneBonus(BlockState state) {
        // Check if block is one that should benefit from Fortune
        String blockName = state.getBlock().toString();
        // This is a substring match on the block's string form, so any block whose name contains
        // one of these fragments qualifies.
        return blockName.contains("ore") || blockName.contains("coal") ||
               blockName.contains("diamond") || blockName.contains("emerald") ||
               blockName.contains("lapis") || blockName.contains("redstone") ||
               blockName.contains("quartz") || blockName.contains("crop") ||
               blockName.contains("beetroot") || blockName.contains("carrot") ||
               blockName.contains("potato") || blockName.contains("wheat") ||
               blockName.contains("melon") || blockName.contains("glowstone") ||
               blockName.contains("sea_lantern");
    }

    private void applyFortuneBonus(ServerPlayer player, BlockState state, BlockPos pos, ItemStack tool) {
        // Simple Fortune implementation - 25% chance for bonus items
        if (player.level().getRandom().nextFloat() < 0.25f) {
            // The bonus is one more of what the block drops when broken with this tool
            for (ItemStack bonusDrop : Block.getDrops(state, player.serverLevel(), pos, null, player, tool)) {
                if (!bonusDrop.isEmpty()) {
                    ItemEntity bonusItem = new ItemEntity(player.level(),
                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, bonusDrop);
                    player.level().addFreshEntity(bonusItem);
                }
            }
        }
    }
}
