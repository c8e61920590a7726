/*
 * Checks the rules that the jobs rest on. These are the energy store on its own, apart from the
 * host, sleep credit across the day boundary, the settings file, how the countdown follows the
 * sleepers and stops at dawn, and the bands of the energy bar. Tests that use players reset the
 * shared host first.
 */
package com.brivezo.daralfornights;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;

/** The rules that the jobs rest on. */
class RulesTest {
    @BeforeEach
    void reset() {
        Game.reset();
    }

    @Test
    void energyIsCappedDrainsInWholeSecondsAndTriggersTheTotemFromHalf() {
        EnergyData.EnergyProgress progress = new EnergyData.EnergyProgress();
        progress.addEnergy(7000);
        progress.addEnergy(3000);
        // 7000 + 3000 = 10000, which is held at the 8000 cap.
        assertEquals(8000, progress.getEnergyTicks());

        progress.updateEnergyDrain(1000);
        assertEquals(8000, progress.getEnergyTicks(), "the first call only records the time");
        progress.updateEnergyDrain(1039);
        assertEquals(7990, progress.getEnergyTicks(), "39 ticks are one whole second");
        // Counting from 1039 rather than from 1020 drops the 19 ticks left over from the last
        // call; if those were carried over there would be 38 ticks and another drain.
        progress.updateEnergyDrain(1058);
        assertEquals(7990, progress.getEnergyTicks(), "19 ticks are no whole second");

        progress.depleteEnergy();
        progress.addEnergy(3999);
        assertFalse(progress.canTriggerTotem());
        progress.addEnergy(1);
        // The totem fires from 4000, exactly half of 8000.
        assertTrue(progress.canTriggerTotem());
    }

    @Test
    void sleepAcrossMidnightCountsBothSides() {
        ServerPlayer p1 = Game.join("p1");
        Game.join("p2");
        // p1 is in bed from 22000 to 25000, across the 24000 mark: 2000 + 1000 = 3000 ticks, or 3
        // hours, and 37.5% shows as 37.
        Game.run("time 21999", "sleep p1", "tick 1", "time 25000", "wake p1");
        assertEquals(1, Game.count(p1, "§bSlept for 3.0 hours! Energy: 37% (3.0/8 hours)"));
    }

    @Test
    void settingsFileIsWrittenWithTheDefaultWhenMissingOrUnparsable() throws Exception {
        Files.deleteIfExists(Game.CONFIG_FILE);
        new NightSkipConfig().load();
        assertTrue(Files.readString(Game.CONFIG_FILE).contains("secondsPerNonSleepingPlayer=10"));

        // A value that is not a whole number falls back to the default, and the file is rewritten
        // with that default.
        Files.writeString(Game.CONFIG_FILE, "secondsPerNonSleepingPlayer=ten\n");
        NightSkipConfig config = new NightSkipConfig();
        config.load();
        assertEquals(10, config.getSecondsPerNonSleepingPlayer());
        assertTrue(Files.readString(Game.CONFIG_FILE).contains("secondsPerNonSleepingPlayer=10"));
    }

    @Test
    void zeroSecondsTurnsTheCountdownOff() throws Exception {
        Game.withSetting("0", () -> {
            ServerPlayer p1 = Game.join("p1");
            Game.join("p2");
            // 300 ticks are 15 seconds, longer than any countdown here, yet no countdown notice at
            // all is expected.
            Game.run("time 13000", "sleep p1", "tick 300");
            assertEquals(0, Game.count(p1, "Night skip"));
        });
    }

    @Test
    void countdownFollowsTheSleepersAndEndsAtDay() {
        ServerPlayer p1 = Game.join("p1");
        Game.join("p2");
        Game.join("p3");
        Game.run("time 13000", "sleep p1", "tick 1");
        // Two awake players at 10 seconds each give 20 seconds.
        assertEquals(1, Game.count(p1, "§6Night skip countdown started: 20 seconds (1/3 sleeping)"));
        Game.run("sleep p2", "tick 1");
        // With one player left awake the countdown becomes 10 seconds.
        assertEquals(1, Game.count(p1, "§eCountdown adjusted: 10 seconds (2/3 sleeping)"));
        Game.run("wake p1", "wake p2", "tick 1");
        assertEquals(1, Game.count(p1, "§cNight skip countdown canceled - no one is sleeping"));

        Game.run("sleep p1", "tick 20");
        assertEquals(2, Game.count(p1, "countdown started"));
        // Setting the time to day must stop the countdown that just restarted before it can skip
        // the night.
        Game.run("time 23001", "tick 400");
        assertEquals(0, Game.count(p1, "Night skipped"));
    }

    @Test
    void energyBarColourAndLabelFollowTheEnergy() {
        Game.join("p1");
        for (Object[] band : new Object[][] {
            {0.3f, "fill 133,22 to 181,27 color FFFFAA00", "text \"Energy: 30% (2.4/8h)\" at 135,29 color 00FFFFFF"},
            {0.2f, "fill 133,22 to 165,27 color FFFF4444", "text \"Energy: 20% (1.6/8h)\" at 135,29 color 00FFFFFF"},
            {0.05f, "fill 133,22 to 141,27 color FFFF4444", "text \"§cLow Energy! 5%\" at 135,29 color 00FFFFFF"}}) {
            // The bar width is 160 times the energy: 0.3 gives 48, 0.2 gives 32 and 0.05 gives 8,
            // each added to 133.
            ClientNightIndicator.updateEnergy((float) band[0]);
            List<String> drawn = Game.run("inventory");
            assertTrue(drawn.contains((String) band[1]), band[1].toString());
            assertTrue(drawn.contains((String) band[2]), band[2].toString());
        }
        ClientNightIndicator.updateEnergy(0.0f);
        // At zero energy neither the bar nor the label is drawn.
        assertEquals(List.of("Nothing drawn"), Game.run("inventory"));
    }
}
