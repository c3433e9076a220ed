package com.selnera.entity.logic;

import com.selnera.entity.projectile.EntityBombletZeta;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A bomber crossing the sky in a straight line: within {@link #CARPET} blocks of its target it
 * drops a bomblet every other tick; it leaves once it has flown {@link #RANGE} blocks.
 */
public class EntityBomber extends CompatEntity {

	public static final double SPEED = 1.5;
	public static final double RANGE = 600;
	public static final double CARPET = 30;

	private double targetX;
	private double targetZ;

	public EntityBomber(EntityType<? extends EntityBomber> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	/** Sends the bomber from {@code (x, y, z)} over the target column. */
	public void fly(double x, double y, double z, double targetX, double targetZ) {
		setPos(x, y, z);
		this.targetX = targetX;
		this.targetZ = targetZ;
		double dx = targetX - x, dz = targetZ - z, length = Math.max(1.0E-4, Math.sqrt(dx * dx + dz * dz));
		setDeltaMovement(dx / length * SPEED, 0, dz / length * SPEED);
		setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
	}

	@Override
	public void tick() {
		super.tick();
		setPos(position().add(getDeltaMovement()));
		if (!(level() instanceof ServerLevel server)) return;
		double dx = targetX - getX(), dz = targetZ - getZ();
		if (dx * dx + dz * dz < CARPET * CARPET && tickCount % 2 == 0) {
			EntityBombletZeta bomblet = new EntityBombletZeta(server, getX(), getY() - 2, getZ());
			bomblet.setDeltaMovement(getDeltaMovement().scale(0.5));
			server.addFreshEntity(bomblet);
		}
		if (tickCount * SPEED > RANGE) discard();
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return true;
	}

	@Override
	protected void loadData(DataIn input) {
		targetX = input.getDoubleOr("targetX", 0);
		targetZ = input.getDoubleOr("targetZ", 0);
	}

	@Override
	protected void saveData(DataOut output) {
		output.putDouble("targetX", targetX);
		output.putDouble("targetZ", targetZ);
	}
}
