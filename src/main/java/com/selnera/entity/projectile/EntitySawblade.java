/*
 * The blade keeps a spin angle that grows 30 degrees a tick while it is not in the ground, along
 * with the previous tick's angle. Its orientation is a synced int that is saved and loaded with
 * the entity. On the server an entity hit deals 20 PHYSICAL damage, while a block hit makes it
 * stuck on the face it struck.
 */
package com.selnera.entity.projectile;

import com.selnera.lib.ModDamageSources;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A sawblade flung loose: it spins while it flies, cuts what it hits and sticks in the block it
 * strikes. Its orientation (0 to 5) picks which way the blade stands.
 */
public class EntitySawblade extends ProjectileEntity {

	public static final float DAMAGE = 20.0F;
	/**
	 * Synced so that clients read the same orientation the server sets. It defaults to 0.
	 */
	private static final EntityDataAccessor<Integer> ORIENTATION = SynchedEntityData.defineId(EntitySawblade.class, EntityDataSerializers.INT);

	public float rotation;
	/**
	 * Holds the angle from the tick before, so the angle can be blended between two ticks.
	 */
	public float lastRotation;

	public EntitySawblade(EntityType<? extends EntitySawblade> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(ORIENTATION, 0);
	}

	public int getOrientation() {
		return entityData.get(ORIENTATION);
	}

	public void setOrientation(int orientation) {
		entityData.set(ORIENTATION, orientation);
	}

	@Override
	public void tick() {
		// The old angle is copied before the spin and before super.tick(), so the pair always
		// differs by one tick's spin.
		lastRotation = rotation;
		// At 30 degrees a tick a full turn takes 12 ticks. The angle is never wrapped, so it keeps
		// growing while the blade flies.
		if (!inGround) rotation += 30.0F;
		super.tick();
	}

	@Override
	protected void onImpact(HitResult result) {
		if (!(level() instanceof ServerLevel server)) return;
		if (result instanceof EntityHitResult hit) {
			// Unlike the laser and the shrapnel, this branch does not discard the blade.
			hit.getEntity().hurtServer(server, ModDamageSources.source(server, ModDamageSources.DamageClass.PHYSICAL.type()), DAMAGE);
		} else if (result instanceof BlockHitResult hit) {
			BlockPos pos = hit.getBlockPos();
			// The face's 3D data value runs from 0 to 5 (down, up, north, south, west, east).
			getStuck(pos, hit.getDirection().get3DDataValue());
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("orientation", getOrientation());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// A missing key loads as 0, the same as the synced default.
		setOrientation(input.getIntOr("orientation", 0));
	}
}
