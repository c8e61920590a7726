// Stand-in for the game's class of the same name: not the real one.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    /**
     * One fixed cap for every entity, where the game reads each entity's own max health attribute.
     */
    public static final float MAX_HEALTH = 20.0f;

    private float health = MAX_HEALTH;
    private ItemStack mainHandItem = ItemStack.EMPTY;

    public LivingEntity(Level level) {
        super(level);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0f, Math.min(health, MAX_HEALTH));
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setMainHandItem(ItemStack stack) {
        this.mainHandItem = stack;
    }
}
