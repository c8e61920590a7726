/*
 * Tests each job by resetting the shared host, joining players through its commands and then
 * checking either the chat lines a player received, counted with Game.count, or the lines a
 * command printed. After each reset the first player to join becomes the client's local player, so
 * hidden energy lines never reach that player's chat, while players who join later do receive
 * them. Drop tests reseed the level's random before running one command eight times, so their sets
 * of results come out the same on every run.
 */
package com.brivezo.daralfornights;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/** One test for each job, driven through the host's commands. */
class JobsTest {

    @BeforeEach
    void reset() {
        Game.reset();
    }

    @Test
    void loadingCreatesTheAttachmentAndRegistersTheHandlers() {
        // Joined first after the reset, p1 becomes the client's local player and p2 is a remote
        // one.
        ServerPlayer local = Game.join("p1");
        ServerPlayer remote = Game.join("p2");
        // EnergyHandler sends the energy on login; ClientNightIndicator hides it from the local player.
        assertEquals(List.of(), local.chat);
        assertEquals(List.of("§z0.000"), remote.chat);
    }

    @Test
    void settingsAreReadFromTheFile() throws Exception {
        Game.withSetting("3", () -> {
            ServerPlayer p1 = Game.join("p1");
            Game.join("p2");
            Game.run("time 13000", "sleep p1", "tick 1");
            // One player is awake, and one times the file's 3 seconds gives 3; with the default
            // the line would read 10 seconds.
            assertEquals(1, Game.count(p1, "§6Night skip countdown started: 3 seconds (1/2 sleeping)"));
        });
    }

    @Test
    void countdownSkipsTheNightWhenItEnds() {
        ServerPlayer p1 = Game.join("p1");
        ServerPlayer p2 = Game.join("p2");
        // At 13000 one of two players is in bed, which leaves one awake player at 10 seconds each,
        // so the countdown is 10 seconds.
        Game.run("time 13000", "sleep p1", "tick 1");
        assertEquals(1, Game.count(p2, "§6Night skip countdown started: 10 seconds (1/2 sleeping)"));
        // At 20 ticks a second, 100 ticks are 5 seconds, which leaves 5 of the 10.
        Game.run("tick 100");
        assertEquals(1, Game.count(p2, "§eNight skip in 5 seconds (1/2 sleeping)"));
        // Another 100 ticks complete the 200 ticks of 10 seconds, so the countdown runs out.
        Game.run("tick 100");
        assertEquals(1, Game.count(p2, "§aNight skipped! Countdown finished!"));
        // The skip moved the time to the next dawn, and one tick has passed since.
        assertEquals(24001, Game.HOST.overworld.getDayTime());
        assertFalse(p1.isSleeping());
    }

    @Test
    void gettingUpCreditsTheHoursSlept() {
        ServerPlayer p1 = Game.join("p1");
        Game.join("p2");
        // After the one tick p1 is in bed from 15000 until 19000, which is 4000 ticks; the message
        // shows this as 4.0 hours, and 4000 of 8000 is 50%.
        Game.run("time 14999", "sleep p1", "tick 1", "time 19000", "wake p1");
        assertEquals(1, Game.count(p1, "§bSlept for 4.0 hours! Energy: 50% (4.0/8 hours)"));
        // 50% is exactly the totem threshold, so the notice is sent as well.
        assertEquals(1, Game.count(p1, "§aTotem Protection Available! (50%+ energy)"));

        // The energy is saved with the player.
        Game.run("leave p1");
        // Rejoining loads the data saved at leave into a new player object, which must still hold
        // the 4000 ticks.
        assertEquals(4000, EnergyData.getEnergyProgress(Game.join("p1")).getEnergyTicks());
    }

    @Test
    void nightSkipCreditsEachSleeperOnce() {
        ServerPlayer p1 = Game.join("p1");
        ServerPlayer p2 = Game.join("p2");
        Game.run("time 18000", "sleep p1", "sleep p2", "tick 1", "tick 40");
        for (ServerPlayer player : List.of(p1, p2)) {
            // Counting every line with "Slept for" checks that the skip credits each sleeper once
            // and no second credit follows.
            assertEquals(1, Game.count(player, "Slept for"));
            // 5.0 of 8 hours is 62.5%, which the message shows as 62.
            assertEquals(1, Game.count(player, "§bNight skipped! Slept for 5.0 hours! Energy: 62% (5.0/8 hours)"));
            assertEquals(1, Game.count(player, "§aNight skipped! All players are sleeping!"));
        }
    }

    @Test
    void energyDrainsAndIsSentEverySecond() {
        Game.join("p1");
        ServerPlayer p2 = Game.join("p2");
        // 4000 ticks is half of the 8000 cap.
        EnergyData.addEnergy(p2, 4000);
        Game.run("tick 41");
        // As in RulesTest, the first tick only records the time, and the next 40 are two whole
        // seconds at 10 energy ticks each: 4000 - 20 = 3980.
        assertEquals(3980, EnergyData.getEnergyProgress(p2).getEnergyTicks());
        // One energy line comes at login and one more for each of the two seconds after it: 1 + 2
        // = 3.
        assertEquals(3, Game.count(p2, "§z"));

        // A sleep begun before logging out is never credited.
        Game.run("sleep p2", "tick 5", "leave p2");
        // p2 has already left the level here, so this wake-up comes from a player who is no longer
        // in the game.
        p2.stopSleepInBed(true, true);
        assertEquals(0, Game.count(p2, "Slept for"));
    }

    @Test
    void nightBonusIsAnnouncedOnceAtDuskAndDawn() {
        ServerPlayer p1 = Game.join("p1");
        Game.run("time 13000", "tick 200", "leave p1");
        // Back in the same night, the player keeps the bonus without a second notice.
        ServerPlayer back = Game.join("p1");
        // 23001 is past dawn, and the 200 ticks that follow give time for the day notice to be
        // sent.
        Game.run("tick 200", "time 23001", "tick 200");
        // p1, and later back, are each the local player because no one else is in the game, so
        // their chat holds no energy lines and the lists can be compared whole.
        assertEquals(List.of("§6Night has fallen! You gain Looting II and Fortune II effects!"), p1.chat);
        assertEquals(List.of("§eDay has come. Night bonuses have ended."), back.chat);
    }

    @Test
    void lootingAddsUpToTwoItemsAtNight() {
        Game.join("p1");
        Game.run("time 13000", "tick 100");
        List<String> drops = eightSeededRuns("kill p1 bone 2");
        // Two bones with up to two extra can give 2, 3 or 4.
        assertTrue(drops.stream().allMatch(List.of("Dropped 2 bone", "Dropped 3 bone", "Dropped 4 bone")::contains));
        // At least one of the eight seeded runs must add something, so the bonus cannot be a
        // no-op.
        assertTrue(drops.stream().anyMatch(drop -> !drop.equals("Dropped 2 bone")));
        // Not past the stack size, and not to what a killed player drops.
        assertEquals(List.of("Dropped 1 iron_sword"), eightSeededRuns("kill p1 iron_sword 1"));
        Game.join("p2");
        // When p2 is the victim, all eight runs must leave the drop at 2.
        assertEquals(List.of("Dropped 2 bone"), eightSeededRuns("kill p1 bone 2 p2"));
    }

    @Test
    void fortuneSpawnsOneExtraDropAtNight() {
        Game.join("p1");
        Game.run("time 13000", "tick 100");
        // The extra diamond appears at the middle of the broken block at 0, 64, 0, raised half a
        // block: 0.5, 64.5, 0.5.
        assertTrue(eightSeededRuns("mine p1 diamond_ore iron_pickaxe").contains("Spawned 1 diamond at 0.5 64.5 0.5"));
        // Only the listed kinds of block, only with something in hand, and only if the break happens.
        assertEquals(List.of("No extra item"), eightSeededRuns("mine p1 stone iron_pickaxe"));
        assertEquals(List.of("No extra item"), eightSeededRuns("mine p1 diamond_ore"));
        Consumer<BlockEvent.BreakEvent> protect = event -> event.setCanceled(true);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOW, BlockEvent.BreakEvent.class, protect);
        try {
            assertEquals(List.of("No extra item"), eightSeededRuns("mine p1 diamond_ore iron_pickaxe"));
        } finally {
            // The event bus is static and every test shares it, so the canceling listener is
            // removed in finally whether or not the assertion passes.
            NeoForge.EVENT_BUS.unregister(protect);
        }
    }

    /** The distinct results of running the command eight times from the same random seed. */
    private static List<String> eightSeededRuns(String command) {
        // Reseeding once before the eight runs makes the sequence of random draws, and so the
        // distinct results, repeat on every run of the suite.
        Game.HOST.overworld.getRandom().setSeed(1);
        // distinct keeps the order in which results first appear, so a list of one value means all
        // eight runs agreed.
        return IntStream.range(0, 8).mapToObj(i -> Game.run(command).get(0)).distinct().toList();
    }

    @Test
    void totemSavesFromAFatalBlowFromHalfEnergy() {
        ServerPlayer p1 = Game.join("p1");
        EnergyData.addEnergy(p1, 4000);
        // 100 damage would kill, but with 4000 ticks the death is canceled and health is left at
        // 1.
        assertEquals(List.of("p1 health 1.0"), Game.run("hurt p1 100"));
        assertEquals(1, Game.count(p1, "§6Your sleep energy saved you from death!"));
        // After one second an energy line of 0 reaches the local player, and at 0 energy the
        // inventory draws nothing.
        assertEquals(List.of("Nothing drawn"), Game.run("tick 20", "inventory"));

        // Below 50% the player dies as usual.
        EnergyData.addEnergy(p1, 3999);
        // The totem emptied the energy, so adding 3999 leaves it one short of 4000 and the death
        // goes ahead, after which the host restores 20 health.
        assertEquals(List.of("p1 died", "p1 health 20.0"), Game.run("hurt p1 100"));
        // No totem fired, so no energy was spent.
        assertEquals(3999, EnergyData.getEnergyProgress(p1).getEnergyTicks());
    }

    @Test
    void energyLinesSetTheClientEnergyAndAreHidden() {
        ServerPlayer p1 = Game.join("p1");
        p1.sendSystemMessage(Component.literal("§z0.300"));
        p1.sendSystemMessage(Component.literal("§zabc"));
        // "§z0.300" is read as 0.3 and kept out of chat; "abc" is not a number, so its line stays
        // in chat.
        assertEquals(List.of("§zabc"), p1.chat);
        // 0.3 of 8 hours is 2.4 hours.
        assertTrue(Game.run("inventory").contains("text \"Energy: 30% (2.4/8h)\" at 135,29 color 00FFFFFF"));
    }

    @Test
    void inventoryShowsTheNightIconAndTheEnergyBar() {
        Game.join("p1");
        ClientNightIndicator.updateEnergy(0.5f);
        Game.run("time 13000");
        // The mouse at 140,10 lies over the night indicator, so a tooltip is drawn; at 0,0 none
        // is.
        List<String> drawn = Game.run("inventory 140 10");
        assertTrue(drawn.contains("text \"§6Night Bonuses Active\" at 153,12 color FFFFAA00"));
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("tooltip \"§6Night Bonuses Active")));
        assertTrue(drawn.contains("fill 133,22 to 293,27 color FF333333"));
        // Half energy fills half of the 160-pixel bar that runs from 133 to 293: 133 + 80 = 213.
        assertTrue(drawn.contains("fill 133,22 to 213,27 color FF00FF00"));
        // At exactly 50% the label reports that the totem is available instead of showing a plain
        // energy line.
        assertTrue(drawn.contains("text \"§aTotem Available! 50%\" at 135,29 color 00FFFFFF"));
        assertFalse(Game.run("inventory 0 0").stream().anyMatch(line -> line.startsWith("tooltip")));
    }
}
