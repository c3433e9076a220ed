package com.selnera.entity.mob.botprime;

import com.selnera.entity.mob.FlyingMobEntity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A part of a flying worm. Part 0 is the head and hunts; every other part follows the part in front
 * of it ({@link #targetedEntity}), keeping {@link #segmentDistance} behind, while {@link #followed}
 * is the head. The parts of one worm share its id and find each other through {@link WormTypes}.
 */
public abstract class EntityWormBaseNT extends FlyingMobEntity implements Enemy {

	private static final EntityDataAccessor<Integer> PART = SynchedEntityData.defineId(EntityWormBaseNT.class, EntityDataSerializers.INT);

	/** How far parts of the worm may be from each other and still count as joined. */
	public double rangeForParts = 70.0;
	public double segmentDistance = 1.9;
	public double maxBodySpeed = 1.0;
	/** The head's prey, or a body part's leader. */
	public @Nullable Entity targetedEntity;
	/** The head of the worm, for a body part. */
	public @Nullable Entity followed;
	/** Set once the part looked for its leaders. */
	public boolean didCheck;
	protected int wormId;

	protected EntityWormBaseNT(EntityType<? extends EntityWormBaseNT> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(PART, 0);
	}

	public int getPartNumber() {
		return entityData.get(PART);
	}

	public void setPartNumber(int part) {
		entityData.set(PART, part);
	}

	/** Whether the entity is a part of a worm and so never a target. */
	public boolean isKin(Entity entity) {
		return entity instanceof EntityWormBaseNT;
	}

	/** Registers the part with its worm and, for body parts, finds the leader and the head. */
	protected void updateActionState(ServerLevel level) {
		WormTypes.Worm worm = WormTypes.of(level, wormId);
		worm.put(getPartNumber(), this);
		if (getPartNumber() > 0) {
			targetedEntity = worm.get(getPartNumber() - 1);
			followed = worm.get(0);
			if (targetedEntity != null && distanceTo(targetedEntity) > rangeForParts) targetedEntity = null;
		}
		didCheck = true;
	}

	/** Moves the part: a body part closes up on its leader, the head is steered by its subclass. */
	protected void updateMovement(ServerLevel level) {
		if (getPartNumber() == 0 || targetedEntity == null) return;
		Vec3 toward = targetedEntity.position().subtract(position());
		double gap = toward.length() - segmentDistance;
		if (gap <= 0) {
			setDeltaMovement(Vec3.ZERO);
			return;
		}
		setDeltaMovement(toward.normalize().scale(Math.min(gap, maxBodySpeed)));
		setPos(position().add(getDeltaMovement()));
	}

	/** Turns the part to face along {@code (dx, dy, dz)}. */
	public void faceAlong(double dx, double dy, double dz) {
		double flat = Math.sqrt(dx * dx + dz * dz);
		setYRot((float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F);
		setXRot((float) -(Mth.atan2(dy, flat) * Mth.RAD_TO_DEG));
	}

	@Override
	public void remove(RemovalReason reason) {
		if (level() instanceof ServerLevel level) {
			WormTypes.Worm worm = WormTypes.of(level, wormId);
			worm.remove(getPartNumber(), this);
			if (worm.isEmpty()) level.hbm$worms().remove(wormId);
		}
		super.remove(reason);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putInt("wormID", wormId);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		wormId = input.getIntOr("wormID", 0);
	}
}
