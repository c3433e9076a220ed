/*
 * Registers two fire-immune entity types in the hbm namespace, debris and a spear, through a Reg
 * helper that wraps a deferred register. Both update every 2 ticks. They differ in size and
 * tracking range: debris is 1 × 1 with range 8, and the spear is 2 wide, 10 tall, with range 64.
 */
package com.selnera.entity;

import com.selnera.entity.effect.EntitySpear;
import com.selnera.entity.projectile.RBMKDebrisEntity;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Entities;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * RBMK-family entities.
 */
public final class ModRBMKEntities {
	private ModRBMKEntities() {}

	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
			DeferredRegister.createEntityTypes("hbm");

	/**
	 * Static initializers run in source order, so REG exists before the entity fields below use
	 * it.
	 */
	private static final Reg REG = Reg.of(ENTITY_TYPES);

	public static final RegistryObject<EntityType<RBMKDebrisEntity>> RBMK_DEBRIS =
			REG.entity("rbmk_debris", id -> Entities.build(
					Entities.noLoot(EntityType.Builder.<RBMKDebrisEntity>of(RBMKDebrisEntity::new, MobCategory.MISC)).fireImmune().sized(1F, 1F).clientTrackingRange(8).updateInterval(2), id
			));

	public static final RegistryObject<EntityType<EntitySpear>> SPEAR =
			REG.entity("entity_spear", id -> Entities.build(
					Entities.noLoot(EntityType.Builder.<EntitySpear>of(EntitySpear::new, MobCategory.MISC)).fireImmune().sized(2F, 10F).clientTrackingRange(64).updateInterval(2), id
			));

	/** Force-load all RBMK-related entity types by invoking this. */
	public static void init() {}
}
