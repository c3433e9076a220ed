/*
 * Carries an item stack along a conveyor as an entity. The server holds the full stack, while only
 * its item id and count are synced, so clients rebuild a plain stack from those two values.
 * setItemStack is the single path that updates both copies. Interacting moves the stack into a
 * player's inventory, and landing off a belt drops it.
 */
package com.selnera.entity.item;

import com.selnera.api.conveyor.ConveyorItem;
import com.selnera.api.conveyor.IConveyorItem;
import com.selnera.entity.ModNtmEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.data.SynchedData;
import dev.golem.core.world.ItemStacks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack of items riding a conveyor belt; clients see its item and count. A player can take it off the belt. */
public class EntityMovingItem extends EntityMovingConveyorObject implements IConveyorItem, ConveyorItem {

	private static final EntityDataAccessor<Integer> ITEM = SynchedEntityData.defineId(EntityMovingItem.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> COUNT = SynchedEntityData.defineId(EntityMovingItem.class, EntityDataSerializers.INT);

	/**
	 * The server's copy of the cargo; clients read the synced id and count instead.
	 */
	private ItemStack stack = ItemStack.EMPTY;

	public EntityMovingItem(EntityType<? extends EntityMovingItem> type, Level level) {
		super(type, level);
	}

	public EntityMovingItem(Level level) {
		this(ModNtmEntities.MOVING_ITEM.get(), level);
	}

	@Override
	protected void defineData(SynchedData data) {
		data.define(ITEM, 0);
		data.define(COUNT, 0);
	}

	public void setItemStack(ItemStack stack) {
		// Copying means later changes to the caller's stack do not alter the cargo.
		this.stack = stack.copy();
		entityData.set(ITEM, BuiltInRegistries.ITEM.getId(stack.getItem()));
		entityData.set(COUNT, stack.getCount());
	}

	@Override
	public ItemStack getItemStack() {
		// The client stack is rebuilt from the id and count alone, so components on the server
		// stack do not show here.
		if (level().isClientSide()) return new ItemStack(BuiltInRegistries.ITEM.byId(entityData.get(ITEM)), entityData.get(COUNT));
		return stack;
	}

	@Override
	protected void dropOff(ServerLevel level) {
		spawnAtLocation(level, stack);
	}

	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		if (!level().isClientSide() && !stack.isEmpty()) {
			// Inventory.add shrinks this copy by the amount it stored, so rest holds what did not
			// fit. An unchanged count means nothing was taken and PASS is returned, a smaller
			// count updates the cargo, and an empty stack removes the entity.
			ItemStack rest = stack.copy();
			player.getInventory().add(rest);
			if (rest.getCount() == stack.getCount()) return InteractionResult.PASS;
			if (!rest.isEmpty()) {
				setItemStack(rest);
				return InteractionResult.SUCCESS;
			}
			discard();
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void loadData(DataIn input) {
		// Going through setItemStack refreshes the synced id and count; a missing entry loads as
		// an empty stack.
		setItemStack(input.read("item", ItemStacks.optionalCodec()).orElse(ItemStack.EMPTY));
	}

	@Override
	protected void saveData(DataOut output) {
		output.store("item", ItemStacks.optionalCodec(), stack);
	}
}
