/*
 * Debris whose kind is a DebrisType ordinal, kept in a synced int and saved under "debris". Each
 * tick it falls and spins 10 degrees while airborne, moves, then damps its speed. On the server,
 * every 20 ticks it adds its kind's radiation at its block if that radiation is above zero. A
 * player's interaction puts the kind's item in their inventory and removes the debris, but only if
 * the item fits.
 */
package com.selnera.entity.projectile;

import com.selnera.entity.ModEntities;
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
 * A piece of a blown ZIRNOX reactor. It tumbles down, lies where it lands and radiates the ground
 * around it by its kind until a player picks it up.
 */
public class EntityZirnoxDebris extends CompatEntity {

	/**
	 * Stores the ordinal, not the enum, so reordering DebrisType changes what saved debris loads
	 * as.
	 */
	private static final EntityDataAccessor<Integer> TYPE = SynchedEntityData.defineId(EntityZirnoxDebris.class, EntityDataSerializers.INT);

	public float rot;
	/**
	 * The previous tick's spin angle, copied before rot changes.
	 */
	public float lastRot;

	public EntityZirnoxDebris(EntityType<? extends EntityZirnoxDebris> type, Level level) {
		super(type, level);
	}

	public EntityZirnoxDebris(Level level, double x, double y, double z, DebrisType type) {
		this(ModEntities.ZIRNOX_DEBRIS.get(), level);
		setPos(x, y, z);
		// Setting the type after this() overwrites the synced default of 0.
		entityData.set(TYPE, type.ordinal());
	}

	@Override
	protected void defineData(SynchedData data) {
		data.define(TYPE, 0);
	}

	public DebrisType getDebrisType() {
		// floorMod folds any stored int into range, so a bad value can't throw. With six kinds, 7
		// gives ELEMENT and -1 gives EXCHANGER.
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
		// On the ground each tick halves the speed (0.4, then 0.2, then 0.1). In the air it keeps
		// 98%.
		setDeltaMovement(getDeltaMovement().scale(onGround() ? 0.5 : 0.98));
		// Every 20 ticks on the server: ELEMENT adds 100 a time and GRAPHITE adds 10. The others
		// give off nothing and are skipped.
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
			// When the item doesn't fit, PASS is returned and the debris stays in the world.
			if (!player.getInventory().add(new ItemStack(getDebrisType().item.get()))) return InteractionResult.PASS;
			discard();
		}
		// The client always reports SUCCESS; the server decides whether the pickup happens.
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
		SHRAPNEL(() -> ModItems.debris_shrapnel.get(), 0),
		GRAPHITE(() -> ModItems.debris_graphite.get(), 10),
		CONCRETE(() -> ModItems.debris_concrete.get(), 0),
		EXCHANGER(() -> ModItems.debris_exchanger.get(), 0);

		final Supplier<Item> item;
		final double radiation;

		DebrisType(Supplier<Item> item, double radiation) {
			this.item = item;
			this.radiation = radiation;
		}
	}
}
