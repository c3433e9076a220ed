/*
 * Makes a dropped item rise in water by overriding its velocity after the normal item tick.
 */
package com.selnera.entity.item;

import com.selnera.entity.ModNtmEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped item that floats: in water it rises to the surface instead of sinking. */
public class EntityItemBuoyant extends ItemEntity {

	public EntityItemBuoyant(EntityType<? extends EntityItemBuoyant> type, Level level) {
		super(type, level);
	}

	public EntityItemBuoyant(Level level, double x, double y, double z, ItemStack stack) {
		this(ModNtmEntities.ITEM_BUOYANT.get(), level);
		setPos(x, y, z);
		setItem(stack);
	}

	@Override
	public void tick() {
		super.tick();
		// In water, horizontal speed is damped to 90% and vertical speed is replaced by 0.04
		// upward each tick, so the item climbs about 0.8 blocks a second.
		if (isInWater()) setDeltaMovement(getDeltaMovement().multiply(0.9, 0, 0.9).add(0, 0.04, 0));
	}
}
