/*
 * Shows a ring whose radius lives in the plain scale field on the server and reaches clients
 * through synced data copied every tick. The entity expires after LIFE ticks, and only the radius
 * is stored across saves.
 */
package com.selnera.entity.effect;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The shock ring of an electromagnetic pulse, spreading out to {@link #scale} blocks and fading. */
public class EntityEMPBlast extends CompatEntity {

	public static final int LIFE = 50;
	private static final EntityDataAccessor<Float> SCALE = SynchedEntityData.defineId(EntityEMPBlast.class, EntityDataSerializers.FLOAT);

	/** The radius the ring reaches. */
	public float scale;

	public EntityEMPBlast(EntityType<? extends EntityEMPBlast> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	protected void defineData(SynchedData data) {
		data.define(SCALE, 0F);
	}

	@Override
	public void tick() {
		super.tick();
		// The server writes the field into synced data each tick and clients copy it back, so a
		// scale assigned after construction still reaches clients within a tick.
		if (level().isClientSide()) scale = entityData.get(SCALE);
		else entityData.set(SCALE, scale);
		// This check runs on both sides; with LIFE at 50 the ring lasts two and a half seconds.
		if (tickCount >= LIFE) discard();
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}

	@Override
	protected void loadData(DataIn input) {
		// A missing key reads as 0, giving a ring of zero radius.
		scale = input.getFloatOr("scale", 0F);
	}

	@Override
	protected void saveData(DataOut output) {
		output.putFloat("scale", scale);
	}
}
