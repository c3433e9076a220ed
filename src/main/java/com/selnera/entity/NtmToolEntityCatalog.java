/*
 * Registers the coin entity type in the hbm namespace through a Reg helper. Unlike the other
 * entity registrations, it is neither passed through Entities.noLoot nor made fire-immune. It uses
 * a tracking range of 1000 and updates every tick.
 */
package com.selnera.entity;

import com.selnera.entity.projectile.EntityCoin;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Entities;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Holds {@link DeferredRegister}/{@link RegistryObject} entries for entity types used by handheld tools.
 */
public final class NtmToolEntityCatalog {
	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
			DeferredRegister.createEntityTypes("hbm");

	private static final Reg REG = Reg.of(ENTITY_TYPES);

	public static final RegistryObject<EntityType<EntityCoin>> COIN =
			REG.entity("entity_coin", id -> Entities.build(
					EntityType.Builder.<EntityCoin>of(EntityCoin::new, MobCategory.MISC)
							.sized(1F, 1F).clientTrackingRange(1000).updateInterval(1), id
			));

	private NtmToolEntityCatalog() {}

	/**
	 * The body is empty; calling it loads the class, which runs the static initializers that
	 * register COIN.
	 */
	public static void init() {}
}
