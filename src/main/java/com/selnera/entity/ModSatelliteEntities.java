/*
 * Registers the orbital laser entity type in the hbm namespace. Its factory takes no id argument
 * and builds the resource key itself through key(). The string passed to key() therefore has to
 * match the registration name.
 */
package com.selnera.entity;

import com.selnera.entity.logic.EntityOrbitalLaser;
import com.selnera.registration.Reg;

import dev.golem.core.Ids;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Entities;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Satellite and orbital laser entities.
 */
public final class ModSatelliteEntities {
	private ModSatelliteEntities() {}

	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
			DeferredRegister.createEntityTypes("hbm");

	private static final Reg REG = Reg.of(ENTITY_TYPES);

	/**
	 * Builds the entity-type registry key hbm:<path>. It uses no fields, so it can run during
	 * static field initialization.
	 */
	private static ResourceKey<EntityType<?>> key(String path) {
		return ResourceKey.create(Registries.ENTITY_TYPE, Ids.of("hbm", path));
	}

	public static final RegistryObject<EntityType<EntityOrbitalLaser>> ORBITAL_LASER =
			REG.entity("entity_orbital_laser", () -> Entities.build(
					Entities.noLoot(EntityType.Builder.<EntityOrbitalLaser>of(EntityOrbitalLaser::new, MobCategory.MISC)).fireImmune().sized(0.6F, 1.8F).clientTrackingRange(63).updateInterval(1), key("entity_orbital_laser")
			));

	/** Force-load all satellite-related entity types by invoking this. */
	public static void init() {}
}
