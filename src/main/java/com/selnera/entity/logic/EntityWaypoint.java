/*
 * Registers its own entity type as a small, loot-free box. At construction it turns on glowing and
 * turns off physics. The server removes it once its age reaches maxAge, and both the age and the
 * limit are saved, so the countdown resumes after a reload.
 */
package com.selnera.entity.logic;

import com.selnera.entity.ModNtmEntities;
import com.selnera.registration.Reg;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.registry.Entities;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * An invisible marker left at a spot for {@link #maxAge} ticks, glowing so it shows through walls
 * to whoever is meant to find it. Declares its own type.
 */
public class EntityWaypoint extends CompatEntity {

	/**
	 * Registration happens through this static field: a 0.25 block box, tracked within 16 chunks
	 * and synced every 20 ticks.
	 */
	public static final RegistryObject<EntityType<EntityWaypoint>> TYPE = Reg.of(ModNtmEntities.ENTITY_TYPES)
			.entity("entity_waypoint", key -> Entities.build(Entities.noLoot(
					EntityType.Builder.<EntityWaypoint>of(EntityWaypoint::new, MobCategory.MISC)).sized(0.25F, 0.25F)
					.clientTrackingRange(16).updateInterval(20), key));

	public int maxAge = 600;

	public EntityWaypoint(EntityType<? extends EntityWaypoint> type, Level level) {
		super(type, level);
		this.noPhysics = true;
		setGlowingTag(true);
	}

	@Override
	public void tick() {
		super.tick();
		// Removal happens on the server side only.
		if (!level().isClientSide() && tickCount >= maxAge) discard();
	}

	@Override
	protected void loadData(DataIn input) {
		maxAge = input.getIntOr("maxAge", 600);
		// Restoring the age keeps the remaining lifetime. Without it, a reload would restart the
		// full countdown.
		tickCount = input.getIntOr("age", 0);
	}

	@Override
	protected void saveData(DataOut output) {
		output.putInt("maxAge", maxAge);
		output.putInt("age", tickCount);
	}
}
