/*
 * Turns sleep into energy and keeps the client's copy current. Each server player tick drains
 * energy, records the day time when a player starts sleeping, and credits the slept span when they
 * stop or a wake-up event arrives, whichever comes first. A night skip instead credits sleepers
 * from the skip time to 23000 and jumps to dawn. Gains, every 20 game ticks and each login push
 * the energy fraction to the client as a chat message that the client hides.
 */
package com.brivezo.daralfornights;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class EnergyHandler {

    /**
     * Day time (0 to 23999) at which each tracked player began sleeping; an entry means that sleep
     * is not yet credited. It is removed when credited, on a night skip and on logout.
     */
    private final Map<ServerPlayer, Long> sleepStartTimes = new HashMap<>();

    /**
     * Set by the constructor so the static handleNightSkip can reach the registered handler's map;
     * the most recently constructed handler wins.
     */
    private static EnergyHandler instance;

    public EnergyHandler() {
        instance = this;
    }

    public static void handleNightSkip(ServerLevel level, List<ServerPlayer> players) {
        // With no handler constructed, nobody is credited and the time is left unchanged.
        if (instance == null) {
            return;
        }

        long timeWhenSkipInitiated = level.getDayTime() % 24000;
        // Sleep duration runs from the skip time to the natural night end
        long naturalNightEnd = 23000; // Natural night end time
        // A skip at 18000 gives 23000 - 18000 = 5000 ticks, or 5 hours; a skip at 23500 wraps past
        // midnight and gives 23500.
        long sleepDuration = instance.calculateSleepDuration(timeWhenSkipInitiated, naturalNightEnd);

        DaRalforNights.LOGGER.info("Night skip initiated at time {}, natural night end at {}, sleep duration: {} ticks ({}h)",
            timeWhenSkipInitiated, naturalNightEnd, sleepDuration, sleepDuration / 1000.0f);

        for (ServerPlayer player : players) {
            boolean isSleeping = player.isSleeping() ||
                                player.getSleepTimer() > 0 ||
                                player.isSleepingLongEnough();

            if (isSleeping) {
                instance.giveSleepEnergyForNightSkip(player, sleepDuration);
                // Dropping the start time stops the tick and wake-up paths from crediting the same
                // sleep again.
                instance.sleepStartTimes.remove(player);
            }
        }

        // Rounds up to the start of the next day: a day time of 42000 becomes 48000, which is 0
        // within the day.
        level.setDayTime((level.getDayTime() / 24000 + 1) * 24000);
        DaRalforNights.LOGGER.info("Night skip completed, time set to dawn");
    }

    private void giveSleepEnergyForNightSkip(ServerPlayer player, long sleepDuration) {
        if (sleepDuration <= 0) {
            DaRalforNights.LOGGER.warn("Invalid sleep duration for night skip: {} ticks", sleepDuration);
            return;
        }

        // Read before adding, so the availability message appears only when this gain crosses 50%,
        // as in 3000 rising to 5000 ticks.
        boolean hadTotemEnergy = EnergyData.canTriggerTotem(player);
        EnergyData.addEnergy(player, (int) sleepDuration);

        float energy = EnergyData.getEnergyPercentage(player);
        int percentage = (int) (energy * 100);

        player.sendSystemMessage(Component.literal(String.format("§bNight skipped! Slept for %.1f hours! Energy: %d%% (%.1f/8 hours)",
            sleepDuration / 1000.0f, percentage, energy * 8.0f)));

        updateClientProgress(player, energy);

        if (!hadTotemEnergy && EnergyData.canTriggerTotem(player)) {
            player.sendSystemMessage(Component.literal("§aTotem Protection Available! (50%+ energy)"));
        }

        DaRalforNights.LOGGER.info("Night skip: Player {} gained {}h energy, total: {}%",
            player.getName().getString(), sleepDuration / 1000.0f, percentage);
    }

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Uses game time, which setDayTime does not move, so a night skip adds no drain.
            EnergyData.updateEnergyDrain(player, player.level().getGameTime());

            boolean isSleeping = player.isSleeping();
            boolean wasTracking = sleepStartTimes.containsKey(player);

            if (isSleeping && !wasTracking) {
                long currentTime = player.level().getDayTime() % 24000;
                sleepStartTimes.put(player, currentTime);
                DaRalforNights.LOGGER.info("Player {} started sleeping at time {} (night: {})",
                    player.getName().getString(), currentTime,
                    (currentTime >= 13000 && currentTime <= 23000));
            } else if (!isSleeping && wasTracking) {
                DaRalforNights.LOGGER.info("Player {} stopped sleeping, calculating energy gain", player.getName().getString());
                // Whichever of this and onPlayerWakeUp runs first credits the sleep and removes
                // the entry; the other then finds nothing.
                calculateEnergyGain(player);
            }

            // Keyed on the world's game time, so all players sync in the same tick, once every 20
            // ticks.
            if (player.level().getGameTime() % 20 == 0) {
                float energy = EnergyData.getEnergyPercentage(player);
                updateClientProgress(player, energy);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerWakeUp(PlayerWakeUpEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            DaRalforNights.LOGGER.info("PlayerWakeUpEvent triggered for {}, tracked: {}",
                player.getName().getString(), sleepStartTimes.containsKey(player));
            if (sleepStartTimes.containsKey(player)) {
                calculateEnergyGain(player);
            }
        }
    }

    private void calculateEnergyGain(ServerPlayer player) {
        if (!sleepStartTimes.containsKey(player)) {
            DaRalforNights.LOGGER.warn("Player {} not found in sleep tracking when calculating energy gain", player.getName().getString());
            return;
        }

        // Removing here both reads and clears the entry, so each sleep is credited once.
        long sleepStartTime = sleepStartTimes.remove(player);
        long currentTime = player.level().getDayTime() % 24000;
        // Day time wraps at 24000, so a sleep from 22000 to 1000 counts as 3000 ticks.
        long sleepDuration = calculateSleepDuration(sleepStartTime, currentTime);

        DaRalforNights.LOGGER.info("Player {} energy calculation: start={}, end={}, duration={} ticks ({}h)",
            player.getName().getString(), sleepStartTime, currentTime, sleepDuration, sleepDuration / 1000.0f);

        if (sleepDuration > 0) {
            boolean hadTotemEnergy = EnergyData.canTriggerTotem(player);
            EnergyData.addEnergy(player, (int) sleepDuration);

            float energy = EnergyData.getEnergyPercentage(player);
            int percentage = (int) (energy * 100);

            player.sendSystemMessage(Component.literal(String.format("§bSlept for %.1f hours! Energy: %d%% (%.1f/8 hours)",
                sleepDuration / 1000.0f, percentage, energy * 8.0f)));

            updateClientProgress(player, energy);

            if (!hadTotemEnergy && EnergyData.canTriggerTotem(player)) {
                player.sendSystemMessage(Component.literal("§aTotem Protection Available! (50%+ energy)"));
            }

            DaRalforNights.LOGGER.info("Player {} gained energy: {}% total", player.getName().getString(), percentage);
        } else {
            DaRalforNights.LOGGER.warn("Player {} had invalid sleep duration: {} ticks", player.getName().getString(), sleepDuration);
        }
    }

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            float energy = EnergyData.getEnergyPercentage(player);
            updateClientProgress(player, energy);
        }
    }

    @SubscribeEvent
    public void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Drops the entry so no ServerPlayer from an ended session stays in the map.
            sleepStartTimes.remove(player);
        }
    }

    /**
     * Three decimals, so 0.625 is sent as §z0.625; ClientNightIndicator parses the text after the
     * two-character prefix and cancels it from chat.
     */
    private void updateClientProgress(ServerPlayer player, float energy) {
        // Send energy data via chat message; locale-independent so the client can parse it
        player.sendSystemMessage(Component.literal("§z" + String.format(Locale.ROOT, "%.3f", energy)));
    }

    private long calculateSleepDuration(long startTime, long endTime) {
        // An end before the start means the sleep crossed midnight: the rest of the old day plus
        // the time into the new one. An equal start and end gives 0.
        if (endTime < startTime) {
            long toMidnight = 24000 - startTime;
            long fromMidnight = endTime;
            return toMidnight + fromMidnight;
        } else {
            return endTime - startTime;
        }
    }
}
