package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;

/** Temporary Solinium cloud that calls down lightning while it lasts. */
public final class HbmSoliniumCloudEntity extends Entity {
	private static final EntityDataAccessor<Long> START = SynchedEntityData.defineId(HbmSoliniumCloudEntity.class, EntityDataSerializers.LONG);
	private static final EntityDataAccessor<Integer> LIFETIME = SynchedEntityData.defineId(HbmSoliniumCloudEntity.class, EntityDataSerializers.INT);

	public HbmSoliniumCloudEntity(EntityType<? extends HbmSoliniumCloudEntity> type, Level level) {
		super(type, level);
		noPhysics = true;
		setNoGravity(true);
	}

	public HbmSoliniumCloudEntity(Level level, BlockPos center, int lifetime) {
		this(HbmEntities.SOLINIUM_CLOUD.get(), level);
		setPos(center.getX(), center.getY(), center.getZ());
		entityData.set(START, level.getGameTime());
		// Lifetime in ticks is clamped to 1..500, and the same clamp is applied on load.
		entityData.set(LIFETIME, Math.clamp(lifetime, 1, 500));
	}

	@Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(START, 0L); builder.define(LIFETIME, 150);
	}
	public int lifetime() { return entityData.get(LIFETIME); }
	/**
	 * Age counts from the synced start game time, so client and server agree; it is clamped at 0
	 * in case the start lies ahead of the current time.
	 */
	public float age(float partialTick) { return Math.max(0, (float) (level().getGameTime() - entityData.get(START)) + partialTick); }

	@Override public void tick() {
		super.tick();
		// One lightning strike per tick, high above the cloud, until the lifetime runs out.
		if (!level().isClientSide && age(0) < lifetime()) {
			LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level());
			if (lightning != null) { lightning.moveTo(getX(), getY() + 200, getZ()); level().addFreshEntity(lightning); }
		}
		// Checked after the strike, so a cloud strikes on every tick with age below its lifetime
		// and is removed at the first tick it reaches it.
		if (!level().isClientSide && age(0) >= lifetime()) discard();
	}

	@Override public boolean shouldRenderAtSqrDistance(double distance) { return distance < 256 * 256; }
	@Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putLong("Start", entityData.get(START)); tag.putInt("Lifetime", lifetime()); }
	/**
	 * Old or missing saves read as start 0 and lifetime 1, so such a cloud is discarded on its
	 * next tick.
	 */
	@Override protected void readAdditionalSaveData(CompoundTag tag) { entityData.set(START, tag.getLong("Start")); entityData.set(LIFETIME, Math.clamp(tag.getInt("Lifetime"), 1, 500)); }
}
