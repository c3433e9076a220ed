/*
 * Carries a list of item stacks while the entity rides as a conveyor object. When it is dropped
 * off, each stack is spawned at its location. The list is stored under "items" and read back from
 * there on load.
 */
package com.selnera.entity.item;

import com.selnera.api.conveyor.ConveyorPackage;
import com.selnera.api.conveyor.IConveyorPackage;
import com.selnera.entity.ModNtmEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A boxed package of stacks riding a conveyor belt, as packed by a boxer and unpacked by an unboxer. */
public class EntityMovingPackage extends EntityMovingConveyorObject implements IConveyorPackage, ConveyorPackage {

	private List<ItemStack> stacks = new ArrayList<>();

	public EntityMovingPackage(EntityType<? extends EntityMovingPackage> type, Level level) {
		super(type, level);
	}

	public EntityMovingPackage(Level level) {
		this(ModNtmEntities.MOVING_PACKAGE.get(), level);
	}

	/**
	 * Copies the caller's list, so later changes to that list do not alter the package.
	 */
	public void setItemStacks(List<ItemStack> stacks) {
		this.stacks = new ArrayList<>(stacks);
	}

	@Override
	public List<ItemStack> getItemStacks() {
		// Returns the live list rather than a copy, so any change a caller makes to it changes the
		// package itself.
		return stacks;
	}

	@Override
	protected void dropOff(ServerLevel level) {
		// Every stack is spawned in list order at the package's own position.
		for (ItemStack stack : stacks) spawnAtLocation(level, stack);
	}

	@Override
	protected void loadData(DataIn input) {
		// A missing key yields an empty list. Wrapping it in an ArrayList keeps the contents
		// mutable, because List.of is not.
		stacks = new ArrayList<>(input.read("items", ItemStacks.optionalCodec().listOf()).orElse(List.of()));
	}

	@Override
	protected void saveData(DataOut output) {
		output.store("items", ItemStacks.optionalCodec().listOf(), stacks);
	}
}
