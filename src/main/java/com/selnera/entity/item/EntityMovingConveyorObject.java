package com.selnera.entity.item;

import com.selnera.api.conveyor.IConveyorBelt;

import dev.golem.core.data.CompatEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Something riding a conveyor belt: each tick it is moved along the belt under it; off a belt it
 * falls, and once it lands anywhere else it is {@link #dropOff dropped off} as items.
 */
public abstract class EntityMovingConveyorObject extends CompatEntity {

	public static final double SPEED = 0.0625;

	protected EntityMovingConveyorObject(EntityType<?> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	public void tick() {
		super.tick();
		BlockPos pos = BlockPos.containing(getX(), getY() - 0.25, getZ());
		if (level().getBlockState(pos).getBlock() instanceof IConveyorBelt belt && belt.canItemStay(level(), pos, position())) {
			Vec3 next = belt.getTravelLocation(level(), pos, position(), SPEED);
			setPos(next);
			return;
		}
		// Off the belt: fall until something holds it, then leave the goods there.
		BlockPos below = BlockPos.containing(getX(), getY() - 0.1, getZ());
		if (level().getBlockState(below).isAir()) {
			setPos(getX(), getY() - 0.3, getZ());
		} else if (level() instanceof ServerLevel server) {
			dropOff(server);
			discard();
		}
	}

	/** Puts what it carries into the world as items. */
	protected abstract void dropOff(ServerLevel level);

	@Override
	public boolean isPickable() {
		return !isRemoved();
	}
}
