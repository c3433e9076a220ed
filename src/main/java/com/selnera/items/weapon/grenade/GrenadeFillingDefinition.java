package com.selnera.items.weapon.grenade;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * What a grenade is filled with: its id and what it does when the grenade goes off.
 */
public interface GrenadeFillingDefinition {

	Identifier id();

	/** Sets the filling off at the spot; {@code source} is the grenade. */
	void detonate(Level level, double x, double y, double z, Entity source);
}
