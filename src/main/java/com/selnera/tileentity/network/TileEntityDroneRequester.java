package com.selnera.tileentity.network;

import com.selnera.inventory.container.ContainerDroneRequester;
import com.selnera.tileentity.ModDroneBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A requester crate of the drone request network: the nine filter slots (0 to 8) say what it wants
 * and how many; it asks for what its nine storage slots (9 to 17) lack of that.
 */
public class TileEntityDroneRequester extends TileEntityRequestNetwork {

	public static final int FILTERS = 9, SLOTS = 18;

	public TileEntityDroneRequester(BlockPos pos, BlockState state) {
		super(ModDroneBlockEntities.DRONE_REQUESTER.get(), pos, state, SLOTS);
	}

	@Override
	public String getDefaultName() {
		return "container.droneRequester";
	}

	/** What it still wants: each filter's count less what is stored of it. */
	public List<ItemStack> getRequest() {
		List<ItemStack> request = new ArrayList<>();
		for(int f = 0; f < FILTERS; f++) {
			ItemStack filter = inventory.getStackInSlot(f);
			if(filter.isEmpty()) continue;
			int have = 0;
			for(int i = FILTERS; i < SLOTS; i++) if(ItemStack.isSameItemSameComponents(inventory.getStackInSlot(i), filter)) have += inventory.getStackInSlot(i).getCount();
			if(have < filter.getCount()) request.add(filter.copyWithCount(filter.getCount() - have));
		}
		return request;
	}

	@Override
	protected RequestNetwork.PathNode createNode(BlockPos pos) {
		return new RequestNetwork.RequestNode(pos, reachable, worldPosition, getRequest());
	}

	/** Stores a delivery; returns what didn't fit. */
	public ItemStack deliver(ItemStack stack) {
		ItemStack rest = stack.copy();
		for(int i = FILTERS; i < SLOTS && !rest.isEmpty(); i++) rest = inventory.insertItem(i, rest, false);
		return rest;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return slot >= FILTERS;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerDroneRequester(id, inventory, worldPosition);
	}
}
