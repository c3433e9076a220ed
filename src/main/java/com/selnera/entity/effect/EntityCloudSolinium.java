/*
 * A gravity-free cloud that, like the flash cloud, keeps its spawn game time and a lifetime of
 * 1..500 ticks in synced data and derives its age from the level clock. Only the server acts on
 * it, spawning lightning on each tick while age is below the lifetime and discarding the entity
 * once it is not. The blast radius passed to statFac is used directly as that lifetime, and the
 * same two values are written to and read from the save.
 */
package com.selnera.entity.effect;

import com.selnera.entity.ModNtmEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Temporary Solinium cloud that calls down lightning while it lasts. */
public class EntityCloudSolinium extends Entity {
	private static final EntityDataAccessor<Long> START = SynchedEntityData.defineId(EntityCloudSolinium.class, EntityDataSerializers.LONG);
	private static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.defineId(EntityCloudSolinium.class, EntityDataSerializers.INT);

	public EntityCloudSolinium(EntityType<? extends EntityCloudSolinium> type, Level level) {
		super(type, level);
		noPhysics = true;
		setNoGravity(true);
	}

	/**
	 * A lifetime outside 1..500 is clamped, so the cloud never calls down more than about 500
	 * strikes.
	 */
	public EntityCloudSolinium(Level level, BlockPos center, int lifetime) {
		this(ModNtmEntities.CLOUD_SOLINIUM.get(), level);
		setPos(center.getX(), center.getY(), center.getZ());
		entityData.set(START, level.getGameTime());
		entityData.set(LIFETIME, Math.clamp(lifetime, 1, 500));
	}

	/** The lightning cloud of a blast of radius {@code radius} at the given place. */
	public static EntityCloudSolinium statFac(Level level, int radius, double x, double y, double z) {
		// The radius becomes the lifetime in ticks, so a radius of 40 gives roughly 40 strikes,
		// one per tick.
		return new EntityCloudSolinium(level, BlockPos.containing(x, y, z), radius);
	}

	@Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
		// Defaults hold only until the spawning constructor or loaded save data overwrites them.
		builder.define(START, 0L); builder.define(LIFETIME, 150);
	}
	public int lifetime() { return entityData.get(LIFETIME); }
	public float age(float partialTick) { return Math.max(0, (float) (level().getGameTime() - entityData.get(START)) + partialTick); }

	@Override public void tick() {
		super.tick();
		// One lightning strike per tick, high above the cloud, until the lifetime runs out.
		if (!level().isClientSide() && age(0) < lifetime()) {
			LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level(), EntitySpawnReason.TRIGGERED);
			// The bolt is created even when the server gives none, which the null check covers.
			if (lightning != null) { lightning.snapTo(getX(), getY() + 200, getZ()); level().addFreshEntity(lightning); }
		}
		// Runs after the strike check, so the tick on which age reaches the lifetime spawns no
		// bolt and removes the cloud.
		if (!level().isClientSide() && age(0) >= lifetime()) discard();
	}

	/**
	 * Compares against a squared distance, so the cloud renders within 256 blocks.
	 */
	@Override public boolean shouldRenderAtSqrDistance(double distance) { return distance < 256 * 256; }
	@Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
	@Override protected void addAdditionalSaveData(ValueOutput output) { output.putLong("Start", entityData.get(START)); output.putInt("Lifetime", lifetime()); }
	/**
	 * A missing Lifetime loads as 1 and a missing Start as 0, so such a cloud is removed on its
	 * next server tick.
	 */
	@Override protected void readAdditionalSaveData(ValueInput input) { entityData.set(START, input.getLongOr("Start", 0L)); entityData.set(LIFETIME, Math.clamp(input.getIntOr("Lifetime", 1), 1, 500)); }
}
