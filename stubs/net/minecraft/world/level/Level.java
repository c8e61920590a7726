// Stand-in for the game's class of the same name: not the real one. Keeps the clock, the random
// source and the entities added to the level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld"));

    private final ResourceKey<Level> dimension;
    private final Random random;
    protected long dayTime;
    protected long gameTime;
    public final List<Entity> entities = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, long seed) {
        this.dimension = dimension;
        this.random = new Random(seed);
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getDayTime() {
        return dayTime;
    }

    public long getGameTime() {
        return gameTime;
    }

    public Random getRandom() {
        return random;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }
}
