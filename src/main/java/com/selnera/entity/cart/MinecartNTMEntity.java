/*
 * Gives the mod's carts a chassis base that is stored with the save, and replaces normal damage
 * handling: any hit on the server drops the cart item, lets the subclass spill extras through
 * destroyed, and removes the cart.
 */
package com.selnera.entity.cart;

import com.selnera.items.tool.ItemModMinecart;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A minecart of the mod's kinds, built on a chassis; broken, it drops its own cart item on that chassis. */
public abstract class MinecartNTMEntity extends AbstractMinecart implements CartChassis {

	/**
	 * Default for the type-and-level constructor; a loaded cart gets its saved base from
	 * readAdditionalSaveData.
	 */
	private ItemModMinecart.EnumCartBase base = ItemModMinecart.EnumCartBase.WOOD;

	protected MinecartNTMEntity(EntityType<?> type, Level level) {
		super(type, level);
	}

	protected MinecartNTMEntity(EntityType<?> type, Level level, double x, double y, double z, ItemModMinecart.EnumCartBase base) {
		this(type, level);
		setPos(x, y, z);
		// Sets the previous position equal to the spawn point, so there is no stale earlier
		// position to move in from.
		setOldPosAndRot();
		this.base = base;
	}

	@Override
	public ItemModMinecart.EnumCartBase getBase() {
		return base;
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Prevents a hit on an already removed cart from dropping a second item.
		if (isRemoved()) return false;
		spawnAtLocation(level, getCartItem());
		destroyed(level, source);
		discard();
		return true;
	}

	/** What else breaks loose with the cart. */
	protected void destroyed(ServerLevel level, DamageSource source) {
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		// Stored as the enum ordinal, so reordering EnumCartBase changes which base old saves load
		// as.
		output.putInt("base", base.ordinal());
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// floorMod wraps any stored number into range, so a bad value never throws. With three
		// bases, for example, 4 loads as 1 and -1 as 2; a missing key loads as 0.
		base = ItemModMinecart.EnumCartBase.VALUES[Math.floorMod(input.getIntOr("base", 0), ItemModMinecart.EnumCartBase.VALUES.length)];
	}
}
