/*
 * Drives a plain bouncing grenade that explodes in a TNT-style blast and is drawn as a chosen
 * item. The item is kept as a numeric registry id in synced data, so clients can draw it through
 * getGrenade. The blast strength lives only in a server-side field that is saved with the entity.
 */
package com.selnera.entity.grenade;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A plain thrown grenade that bounces about for three seconds and then blows up; it looks like its item. */
public class EntityGrenadeBouncyGeneric extends GrenadeBouncyBaseEntity implements IGenericGrenade {

	private static final EntityDataAccessor<Integer> ITEM = SynchedEntityData.defineId(EntityGrenadeBouncyGeneric.class, EntityDataSerializers.INT);

	/**
	 * Blast power passed to Level.explode; it defaults to 4 and is restored from the save with 4
	 * as the fallback.
	 */
	public float strength = 4.0F;

	public EntityGrenadeBouncyGeneric(EntityType<? extends EntityGrenadeBouncyGeneric> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(ITEM, 0);
	}

	public void setGrenade(Item item) {
		entityData.set(ITEM, BuiltInRegistries.ITEM.getId(item));
	}

	@Override
	public Item getGrenade() {
		return BuiltInRegistries.ITEM.byId(entityData.get(ITEM));
	}

	@Override
	public void explode() {
		// The blast uses the TNT interaction mode, so it breaks blocks as TNT would, and the
		// grenade is removed right after.
		level().explode(this, getX(), getY(), getZ(), strength, Level.ExplosionInteraction.TNT);
		discard();
	}

	@Override
	protected int getMaxTimer() {
		// 60 ticks, which is three seconds at the usual 20 ticks a second.
		return 60;
	}

	@Override
	protected double getBounceMod() {
		return 0.5;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("grenade", entityData.get(ITEM));
		output.putFloat("strength", strength);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		entityData.set(ITEM, input.getIntOr("grenade", 0));
		strength = input.getFloatOr("strength", 4.0F);
	}
}
