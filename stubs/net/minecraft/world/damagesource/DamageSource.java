// Stand-in for the game's class of the same name: not the real one.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** The entity that caused the damage, or null. */
public record DamageSource(Entity getEntity) {
}
