/*
 * Keeps per-level lists of living entities, radar-tracked entities and storage owners in step with
 * entity load and unload on server levels. init registers both callbacks. load sorts each entity
 * into the lists and then runs the fuse and mob hooks, and unload takes the entity back out.
 */
package com.selnera.entity;

import com.selnera.tileentity.machine.TileEntityMachineRadarNT;
import com.selnera.handler.UnstableFuses;
import com.selnera.platform.ServerEvents;
import com.selnera.util.MobUtil;

import java.util.function.BiConsumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

/**
 * Maintains the per-level lists of loaded entities that matter to systems walking only a subset
 * of entities. Entities are listed on load and dropped on unload.
 */
public final class LoadedEntities {

	private LoadedEntities() {}

	public static void init() {
		BiConsumer<Entity, ServerLevel> loadCallback = LoadedEntities::load;
		ServerEvents.ENTITY_LOAD.add(loadCallback);
		BiConsumer<Entity, ServerLevel> unloadCallback = LoadedEntities::unload;
		NeoForge.EVENT_BUS.addListener((EntityLeaveLevelEvent event) -> {
			Level eventLevel = event.getLevel();
			// Leave events from client levels fail this check and are ignored.
			if (eventLevel instanceof ServerLevel level) unloadCallback.accept(event.getEntity(), level);
		});
	}

	private static void load(Entity entity, ServerLevel level) {
		if (entity instanceof LivingEntity living) level.hbm$livingTargets().add(living);
		// players are never listed as storage entities
		if (!(entity instanceof ServerPlayer) && UnstableFuses.isStorageOwner(entity)) {
			level.hbm$storageEntities().add(entity);
		}
		if (TileEntityMachineRadarNT.tracks(entity)) level.hbm$radarTargets().add(entity);
		UnstableFuses.onEntityLoad(entity);
		MobUtil.onEntityLoad(entity);
	}

	private static void unload(Entity entity, ServerLevel level) {
		// Fuse cleanup runs first, while the entity is still in the level's lists.
		UnstableFuses.removed(level, entity);
		if (entity instanceof LivingEntity living) level.hbm$livingTargets().remove(living);
		// Removal here is unconditional, so an entity is dropped even if it would no longer pass
		// the test that listed it.
		level.hbm$radarTargets().remove(entity);
		level.hbm$storageEntities().remove(entity);
	}
}
