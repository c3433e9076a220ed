/*
 * Debris whose kind is stored as a DebrisType ordinal in a synced int, saved under "debris". While
 * airborne it gains gravity and spins 10 degrees a tick. After moving, its speed is halved on the
 * ground or kept at 98% in the air. On the server it radiates its block every 20 ticks when its
 * kind's radiation is positive. An interaction gives the player the kind's item and removes the
 * debris only when the inventory accepts it.
 */
package com.selnera.entity.projectile;

import com.selnera.entity.ModRBMKEntities;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.items.ModItems;

import dev.golem.core.data.CompatEntity;
import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;

import java.util.function.Supplier;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A piece thrown out of a blown RBMK column. It tumbles down, lies where it lands and radiates the
 * ground around it by its kind until a player picks it up.
 */
public class RBMKDebrisEntity extends CompatEntity {

	/**
	 * The ordinal of the kind. The saved int is the same number, so the enum's order is part of
	 * the save format.
	 */
	private static final EntityDataAccessor<Integer> TYPE = SynchedEntityData.defineId(RBMKDebrisEntity.class, EntityDataSerializers.INT);

	public float rot;
	/**
	 * Holds rot from the tick before, so the two can be blended.
	 */
	public float lastRot;

	public RBMKDebrisEntity(EntityType<? extends RBMKDebrisEntity> type, Level level) {
		super(type, level);
	}

	public RBMKDebrisEntity(Level level, double x, double y, double z, DebrisType type) {
		this(ModRBMKEntities.RBMK_DEBRIS.get(), level);
		setPos(x, y, z);
		// Written after this() so it replaces the default of 0.
		entityData.set(TYPE, type.ordinal());
	}

	@Override
	protected void defineData(SynchedData data) {
		data.define(TYPE, 0);
	}

	public DebrisType getDebrisType() {
		// Any int maps to a kind through floorMod. With six kinds, 8 gives FUEL and -2 gives ROD.
		return DebrisType.values()[Math.floorMod(entityData.get(TYPE), DebrisType.values().length)];
	}

	@Override
	protected double getDefaultGravity() {
		return 0.04;
	}

	@Override
	public void tick() {
		super.tick();
		lastRot = rot;
		if (!onGround()) {
			applyGravity();
			rot += 10.0F;
		}
		move(MoverType.SELF, getDeltaMovement());
		// The 0.5 factor stops ground sliding quickly, while 0.98 keeps a throw's arc in the air.
		setDeltaMovement(getDeltaMovement().scale(onGround() ? 0.5 : 0.98));
		// FUEL adds 1000 each second, ELEMENT 100 and GRAPHITE 10. BLANK, ROD and LID are skipped.
		if (level() instanceof ServerLevel server && tickCount % 20 == 0 && getDebrisType().radiation > 0) {
			RadiationSystemNT.incrementRad(server, blockPosition(), getDebrisType().radiation);
		}
	}

	@Override
	public boolean isPickable() {
		return !isRemoved();
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		if (!level().isClientSide()) {
			// A full inventory yields PASS and keeps the debris.
			if (!player.getInventory().add(new ItemStack(getDebrisType().item.get()))) return InteractionResult.PASS;
			discard();
		}
		// The client answers SUCCESS without changing anything.
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void loadData(DataIn input) {
		entityData.set(TYPE, input.getIntOr("debris", 0));
	}

	@Override
	protected void saveData(DataOut output) {
		output.putInt("debris", entityData.get(TYPE));
	}

	/** What flew out, the item it is picked up as and the radiation it gives off a second. */
	public enum DebrisType {
		BLANK(() -> ModItems.debris_metal.get(), 0),
		ELEMENT(() -> ModItems.debris_element.get(), 100),
		/**
		 * ROD and LID hand out the same item as BLANK.
		 */
		FUEL(() -> ModItems.debris_fuel.get(), 1000),
		ROD(() -> ModItems.debris_metal.get(), 0),
		GRAPHITE(() -> ModItems.debris_graphite.get(), 10),
		LID(() -> ModItems.debris_metal.get(), 0);

		final Supplier<Item> item;
		final double radiation;

		DebrisType(Supplier<Item> item, double radiation) {
			this.item = item;
			this.radiation = radiation;
		}
	}
}
