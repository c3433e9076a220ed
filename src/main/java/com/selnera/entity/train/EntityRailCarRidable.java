package com.selnera.entity.train;

import dev.golem.core.data.CompatEntity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A rail car a player can ride: a click gets on, sneaking gets off. */
public abstract class EntityRailCarRidable extends RailCarBaseEntity {

	protected EntityRailCarRidable(EntityType<?> type, Level level) {
		super(type, level);
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		if (player.isShiftKeyDown() || isVehicle()) return InteractionResult.PASS;
		if (!level().isClientSide()) player.startRiding(this);
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void positionRider(Entity passenger, MoveFunction move) {
		move.accept(passenger, getX(), getY() + getBbHeight() * 0.5, getZ());
	}

	/** An extra seat on a long car; gone once nobody sits on it. */
	public static class SeatDummyEntity extends CompatEntity {

		public SeatDummyEntity(EntityType<? extends SeatDummyEntity> type, Level level) {
			super(type, level);
			this.noPhysics = true;
		}

		@Override
		public void tick() {
			super.tick();
			if (!level().isClientSide() && !isVehicle() && tickCount > 20) discard();
		}
	}
}
