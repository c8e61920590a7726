// Stand-in for the game's class of the same name: not the real one.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Player extends LivingEntity {
    private final Component name;
    private boolean sleeping;
    private int sleepTimer;

    public Player(Level level, String name) {
        super(level);
        this.name = Component.literal(name);
    }

    public Component getName() {
        return name;
    }

    /** Made from the name, as on a server that doesn't check accounts, so it is the same at each login. */
    public UUID getUUID() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name.getString()).getBytes(StandardCharsets.UTF_8));
    }

    public void startSleeping() {
        sleeping = true;
    }

    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        sleeping = false;
        sleepTimer = 0;
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(this));
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public int getSleepTimer() {
        return sleepTimer;
    }

    public boolean isSleepingLongEnough() {
        return sleeping && sleepTimer >= 100;
    }

    public void tick() {
        if (sleeping) {
            sleepTimer++;
        }
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
