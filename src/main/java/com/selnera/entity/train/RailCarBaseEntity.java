package com.selnera.entity.train;

import com.selnera.blocks.rail.BlockRailNTM;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A car on the mod's rails. On a rail it rolls along its heading at its {@link #speed}, losing a
 * little to friction each tick; off the rails it falls and stops. Broken, it drops its item.
 */
public abstract class RailCarBaseEntity extends CompatEntity {

	public static final double FRICTION = 0.995;
	public static final double MAX_SPEED = 0.75;

	/** Blocks a tick along the heading; negative rolls backwards. */
	public double speed;

	protected RailCarBaseEntity(EntityType<?> type, Level level) {
		super(type, level);
	}

	/** Whether the car stands on a rail. */
	public boolean onRail() {
		BlockPos pos = blockPosition();
		return level().getBlockState(pos).getBlock() instanceof BlockRailNTM || level().getBlockState(pos.below()).getBlock() instanceof BlockRailNTM;
	}

	@Override
	public void tick() {
		super.tick();
		if (onRail()) {
			speed = Math.clamp(speed * FRICTION, -MAX_SPEED, MAX_SPEED);
			Vec3 heading = Vec3.directionFromRotation(0, getYRot());
			setDeltaMovement(heading.scale(speed));
			move(MoverType.SELF, getDeltaMovement());
		} else {
			speed = 0;
			setDeltaMovement(getDeltaMovement().multiply(0, 1, 0).add(0, -0.04, 0));
			move(MoverType.SELF, getDeltaMovement());
		}
	}

	@Override
	public boolean isPickable() {
		return !isRemoved();
	}

	@Override
	protected boolean onHurt(DamageSource source, float amount) {
		if (!(level() instanceof ServerLevel server) || isRemoved()) return false;
		spawnAtLocation(server, getCartItem());
		discard();
		return true;
	}

	/** The item the car is put down with. */
	protected abstract net.minecraft.world.item.ItemStack getCartItem();

	@Override
	protected void loadData(DataIn input) {
		speed = input.getDoubleOr("speed", 0);
	}

	@Override
	protected void saveData(DataOut output) {
		output.putDouble("speed", speed);
	}

	/** The extra hitbox of a long car, standing on the car's track; gone once no car is near. */
	public static class BoundingBoxDummyEntity extends CompatEntity {

		public BoundingBoxDummyEntity(EntityType<? extends BoundingBoxDummyEntity> type, Level level) {
			super(type, level);
			this.noPhysics = true;
		}

		@Override
		public void tick() {
			super.tick();
			if (!level().isClientSide() && level().getEntitiesOfClass(RailCarBaseEntity.class, getBoundingBox().inflate(5)).isEmpty()) discard();
		}

		@Override
		public boolean isPickable() {
			return !isRemoved();
		}
	}
}
