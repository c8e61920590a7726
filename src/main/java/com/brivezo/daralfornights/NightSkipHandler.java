/*
 * Runs on every server tick, watching only the overworld's time of day to detect night starting
 * and ending, and counting players in or near bed while it is night. When at least one but not
 * every player sleeps, it starts a tick countdown proportional to the number awake, recomputes it
 * whenever the sleeping count changes, and ends the night at zero; when everyone sleeps the night
 * is skipped at once. Per-level state is held in four maps keyed by level. Skipping hands the
 * player list to EnergyHandler and then wakes sleepers.
 */
package com.brivezo.daralfornights;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class NightSkipHandler {
    
    /**
     * Remaining ticks of the running countdown; removed when it stops.
     */
    private final Map<ServerLevel, Integer> nightCountdowns = new HashMap<>();
    /**
     * Time of day seen on the previous tick; an absent entry reads as 0, which is day, so a level
     * first seen at night takes the night-start branch.
     */
    private final Map<ServerLevel, Long> lastNightCheck = new HashMap<>();
    /**
     * Kept as an explicit false after stopping, which lets the last branch of onServerTick retry
     * starting a countdown.
     */
    private final Map<ServerLevel, Boolean> countdownActive = new HashMap<>();
    /**
     * Sleeping count the current countdown was computed from; a different count triggers a
     * recalculation.
     */
    private final Map<ServerLevel, Integer> lastSleepingCount = new HashMap<>();
    
    /**
     * 100 ticks is 5 seconds at 20 ticks per second.
     */
    private static final int MESSAGE_INTERVAL = 100; // Send message every 5 seconds
    
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Pre event) {
        MinecraftServer server = event.getServer();
        if (server == null) return;
        
        // Check each level for night/day transitions
        for (ServerLevel level : server.getAllLevels()) {
            // Only handle overworld
            if (level.dimension() != ServerLevel.OVERWORLD) continue;
            
            // Reduces absolute day time to a position within the 24000-tick day.
            long currentTime = level.getDayTime() % 24000;
            boolean isNight = isNightTime(currentTime);
            boolean wasNight = isNightTime(lastNightCheck.getOrDefault(level, 0L));

            // Detect night start
            if (isNight && !wasNight) {
                DaRalforNights.LOGGER.info("Night started at time {}! Checking for countdown...", currentTime);
                checkAndStartCountdown(level);
            }
            // Detect day start (cancel countdown)
            else if (!isNight && wasNight) {
                DaRalforNights.LOGGER.info("Day started at time {}! Stopping countdown...", currentTime);
                stopNightCountdown(level);
            }
            // Update countdown during night
            else if (isNight && countdownActive.getOrDefault(level, false)) {
                updateNightCountdown(level);
            }
            // Also check for countdown if night is already active but no countdown running
            else if (isNight && !countdownActive.getOrDefault(level, false) && level.getGameTime() % 20 == 0) {
                checkAndStartCountdown(level);
            }
            
            lastNightCheck.put(level, currentTime);
        }
    }
    
    private boolean isNightTime(long time) {
        // Night is the inclusive window from 13000 to 23000 ticks.
        return time >= 13000 && time <= 23000;
    }
    
    private void checkAndStartCountdown(ServerLevel level) {
        List<ServerPlayer> allPlayers = level.getPlayers(p -> true);
        if (allPlayers.isEmpty()) return;

        // Count sleeping players - use both isSleeping() and sleep timer
        int sleepingPlayers = 0;
        for (ServerPlayer player : allPlayers) {
            boolean isSleeping = player.isSleeping();
            boolean hasUsedBed = player.getSleepTimer() > 0;
            boolean isSleepingLongEnough = player.isSleepingLongEnough();

            // A player counts as sleeping if any one of the three checks holds.
            if (isSleeping || hasUsedBed || isSleepingLongEnough) {
                sleepingPlayers++;
            }
        }

        // A setting of 0 seconds disables the countdown entirely.
        if (sleepingPlayers == 0 || DaRalforNights.CONFIG.getSecondsPerNonSleepingPlayer() == 0) {
            // No countdown if no one is sleeping or the countdown is disabled
            return;
        }

        if (sleepingPlayers == allPlayers.size()) {
            // All players already sleeping - skip immediately
            skipNight(level, "All players are sleeping!");
            return;
        }

        // Start countdown
        startNightCountdown(level, allPlayers.size(), sleepingPlayers);
    }
    
    private void startNightCountdown(ServerLevel level, int totalPlayers, int sleepingPlayers) {
        int nonSleepingPlayers = totalPlayers - sleepingPlayers;
        // Example: 5 players with 2 sleeping and 10 seconds per player gives 3 * 200 = 600 ticks,
        // announced as 30 seconds.
        int countdownTicks = nonSleepingPlayers * DaRalforNights.CONFIG.getTicksPerNonSleepingPlayer();

        nightCountdowns.put(level, countdownTicks);
        countdownActive.put(level, true);
        lastSleepingCount.put(level, sleepingPlayers); // Remember initial sleeping count

        // Integer division, so a tick count that is not a multiple of 20 is rounded down.
        int seconds = countdownTicks / 20;
        broadcastMessage(level, String.format(
            "§6Night skip countdown started: %d seconds (%d/%d sleeping)",
            seconds, sleepingPlayers, totalPlayers
        ));

        DaRalforNights.LOGGER.info("Started night skip countdown: {} seconds for {}/{} sleeping players",
            seconds, sleepingPlayers, totalPlayers);
    }

    private void stopNightCountdown(ServerLevel level) {
        nightCountdowns.remove(level);
        // Stored as false rather than removed so later ticks can see that no countdown is running.
        countdownActive.put(level, false);
        lastSleepingCount.remove(level);
    }
    
    private void updateNightCountdown(ServerLevel level) {
        if (!nightCountdowns.containsKey(level)) return;

        List<ServerPlayer> allPlayers = level.getPlayers(p -> true);
        if (allPlayers.isEmpty()) {
            stopNightCountdown(level);
            return;
        }

        // Count sleeping players - use both isSleeping() and sleep timer
        int sleepingPlayers = 0;
        for (ServerPlayer player : allPlayers) {
            boolean isSleeping = player.isSleeping();
            boolean hasUsedBed = player.getSleepTimer() > 0;
            boolean isSleepingLongEnough = player.isSleepingLongEnough();

            if (isSleeping || hasUsedBed || isSleepingLongEnough) {
                sleepingPlayers++;
            }
        }

        // Check if countdown should be cancelled
        if (sleepingPlayers == 0) {
            // No sleeping players - cancel countdown
            stopNightCountdown(level);
            broadcastMessage(level, "§cNight skip countdown canceled - no one is sleeping");
            DaRalforNights.LOGGER.info("Night skip countdown canceled - no sleeping players");
            return;
        }

        if (sleepingPlayers == allPlayers.size()) {
            // All players sleeping - skip immediately
            skipNight(level, "All players are sleeping!");
            return;
        }

        // Get the previous sleeping count
        int previousSleepingCount = lastSleepingCount.getOrDefault(level, sleepingPlayers);

        // Check if sleeping count changed - reset countdown
        if (sleepingPlayers != previousSleepingCount) {
            // Reset countdown with new calculation
            int nonSleepingPlayers = allPlayers.size() - sleepingPlayers;
            // The countdown restarts from full for the new awake count instead of keeping elapsed
            // progress; e.g. 4 players going from 1 to 2 sleeping resets it to 2 * 200 = 400
            // ticks. No tick is subtracted on this tick.
            int newCountdown = nonSleepingPlayers * DaRalforNights.CONFIG.getTicksPerNonSleepingPlayer();

            nightCountdowns.put(level, newCountdown);
            lastSleepingCount.put(level, sleepingPlayers);

            int seconds = newCountdown / 20;
            broadcastMessage(level, String.format(
                "§eCountdown adjusted: %d seconds (%d/%d sleeping)",
                seconds, sleepingPlayers, allPlayers.size()
            ));
            return;
        }

        // Decrement countdown
        int currentCountdown = nightCountdowns.get(level);
        currentCountdown--;
        nightCountdowns.put(level, currentCountdown);

        // Send periodic messages
        if (currentCountdown % MESSAGE_INTERVAL == 0 && currentCountdown > 0) {
            int seconds = currentCountdown / 20;
            broadcastMessage(level, String.format(
                "§eNight skip in %d seconds (%d/%d sleeping)",
                seconds, sleepingPlayers, allPlayers.size()
            ));
        }

        // Skip night when countdown reaches zero
        if (currentCountdown <= 0) {
            skipNight(level, "Countdown finished!");
        }
    }
    
    private void skipNight(ServerLevel level, String reason) {
        // Cancel countdown
        stopNightCountdown(level);
        List<ServerPlayer> players = level.getPlayers(p -> true);
        // The player list is taken after the countdown has been cleared and is shared by the
        // energy handling and the wake-up loop.
        EnergyHandler.handleNightSkip(level, players);
        
        // Make all sleeping players get up
        for (ServerPlayer player : players) {
            // Only players whose isSleeping check is true are taken out of bed; players counted
            // through the sleep timer alone are not woken here.
            if (player.isSleeping()) {
                player.stopSleepInBed(false, false);
            }
        }
        
        broadcastMessage(level, "§aNight skipped! " + reason);
        DaRalforNights.LOGGER.info("Night skipped in level {}: {}", level.dimension().location(), reason);
    }

    private void broadcastMessage(ServerLevel level, String message) {
        // Only send to players in this level
        List<ServerPlayer> players = level.getPlayers(p -> true);
        Component component = Component.literal(message);
        for (ServerPlayer player : players) {
            player.sendSystemMessage(component);
        }
    }
}
