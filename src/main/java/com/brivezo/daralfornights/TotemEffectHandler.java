package com.brivezo.daralfornights;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Sleep energy works as a totem: a player at 50% energy or more survives a fatal blow, and the
 * energy is spent.
 */
public class TotemEffectHandler {

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Below 50% nothing changes and the player dies as usual.
            if (!EnergyData.canTriggerTotem(player)) {
                return;
            }

            event.setCanceled(true);
            player.setHealth(1.0f);
            EnergyData.depleteEnergy(player);

            player.sendSystemMessage(Component.literal("§6Your sleep energy saved you from death! Energy depleted."));
            DaRalforNights.LOGGER.info("Totem protection saved player {}, energy depleted", player.getName().getString());
        }
    }
}
