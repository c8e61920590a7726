// Stand-in for the game's class of the same name: not the real one.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, seed);
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> predicate) {
        return players.stream().filter(predicate).collect(Collectors.toList());
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** One tick of the level clock, then of each player in it. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (ServerPlayer player : getPlayers(p -> true)) {
            player.tick();
        }
    }
}
