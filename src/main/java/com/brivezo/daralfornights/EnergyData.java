/*
 * Holds each player's sleep energy as a serializable attachment. Sleep adds energy up to a cap,
 * game time drains it, and the fraction of the cap decides whether totem protection is available.
 * The static helpers look up the attachment for a server player and pass the call on to the
 * same-named EnergyProgress method.
 */
package com.brivezo.daralfornights;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Per-player sleep energy, stored as a player data attachment. One in-game hour is 1000 ticks, so
 * the 8000-tick cap equals 8 hours of sleep. It is saved with the player.
 */
public class EnergyData {

    /**
     * The factory builds a zero-energy EnergyProgress, so a player with no saved data starts at 0.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<EnergyProgress>> ENERGY_PROGRESS =
        DaRalforNights.ATTACHMENT_TYPES.register("energy_progress",
            () -> AttachmentType.serializable(EnergyProgress::new).build());

    public static class EnergyProgress implements INBTSerializable<CompoundTag> {
        private int energyTicks;

        /**
         * Game time of the last applied drain; 0 means draining has not started.
         */
        private long lastDrainTime;

        private static final int MAX_ENERGY_TICKS = 8000; // 8 hours in ticks (8 hours = 8000 ticks)
        private static final int DRAIN_PERIOD_TICKS = 16000; // 16 in-game hours
        private static final float TOTEM_TRIGGER_THRESHOLD = 0.5f; // 50% energy triggers totem

        public EnergyProgress() {
            this.energyTicks = 0;
            this.lastDrainTime = 0;
        }

        /**
         * Capped: 7000 plus 3000 stores 8000, not 10000.
         */
        public void addEnergy(int ticks) {
            this.energyTicks = Math.min(this.energyTicks + ticks, MAX_ENERGY_TICKS);
        }

        public void updateEnergyDrain(long currentGameTime) {
            // The first call after creation, or while the stored time is still 0, only records the
            // time and drains nothing.
            if (lastDrainTime == 0) {
                lastDrainTime = currentGameTime;
                return;
            }

            long timePassed = currentGameTime - lastDrainTime;
            // Drain is 10 energy ticks per full 20 game ticks, so 40 elapsed ticks remove 20.
            // Called every player tick, it removes 10 about once a second, and a full 8000 empties
            // in 800 seconds.
            if (timePassed >= 20) {
                float drainPerSecond = 10.0f;
                int secondsPassed = (int) (timePassed / 20);
                int energyToRemove = (int) (secondsPassed * drainPerSecond);

                if (energyToRemove > 0) {
                    energyTicks = Math.max(0, energyTicks - energyToRemove);
                    // The timestamp moves only when something was removed, so fewer than 20
                    // elapsed ticks keep adding up until a full second has passed.
                    lastDrainTime = currentGameTime;
                }
            }
        }

        public boolean canTriggerTotem() {
            // True from exactly half the cap: 4000 of 8000 gives 0.5, which passes.
            return getEnergyPercentage() >= TOTEM_TRIGGER_THRESHOLD;
        }

        public void depleteEnergy() {
            this.energyTicks = 0;
        }

        public float getEnergyPercentage() {
            return (float) energyTicks / MAX_ENERGY_TICKS;
        }

        public int getEnergyTicks() {
            return energyTicks;
        }

        public int getMaxEnergyTicks() {
            return MAX_ENERGY_TICKS;
        }

        @Override
        public CompoundTag serializeNBT(HolderLookup.Provider provider) {
            CompoundTag tag = new CompoundTag();
            tag.putInt("energyTicks", energyTicks);
            tag.putLong("lastDrainTime", lastDrainTime);
            return tag;
        }

        @Override
        public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
            // Missing keys read as 0, which also puts the drain timer back in its not-started
            // state.
            this.energyTicks = tag.getInt("energyTicks");
            this.lastDrainTime = tag.getLong("lastDrainTime");
        }
    }

    public static void init() {
    }

    /**
     * Every helper looks the attachment up again, so each change acts on the player's stored
     * object.
     */
    public static EnergyProgress getEnergyProgress(ServerPlayer player) {
        return player.getData(ENERGY_PROGRESS.get());
    }

    public static boolean canTriggerTotem(ServerPlayer player) {
        return getEnergyProgress(player).canTriggerTotem();
    }

    public static void addEnergy(ServerPlayer player, int ticks) {
        getEnergyProgress(player).addEnergy(ticks);
    }

    public static void depleteEnergy(ServerPlayer player) {
        getEnergyProgress(player).depleteEnergy();
    }

    public static float getEnergyPercentage(ServerPlayer player) {
        return getEnergyProgress(player).getEnergyPercentage();
    }

    public static void updateEnergyDrain(ServerPlayer player, long currentGameTime) {
        getEnergyProgress(player).updateEnergyDrain(currentGameTime);
    }
}
