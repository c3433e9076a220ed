package com.selnera.tileentity.network;

import com.selnera.inventory.container.ContainerDroneProvider;
import com.selnera.tileentity.ModDroneBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A provider crate of the drone request network: it offers the items in its nine slots. */
public class TileEntityDroneProvider extends TileEntityRequestNetwork {

	public static final int SLOTS = 9;

	public TileEntityDroneProvider(BlockPos pos, BlockState state) {
		super(ModDroneBlockEntities.DRONE_PROVIDER.get(), pos, state, SLOTS);
	}

	@Override
	public String getDefaultName() {
		return "container.droneProvider";
	}

	@Override
	protected RequestNetwork.PathNode createNode(BlockPos pos) {
		List<ItemStack> offer = new ArrayList<>();
		for(int i = 0; i < SLOTS; i++) if(!inventory.getStackInSlot(i).isEmpty()) offer.add(inventory.getStackInSlot(i).copy());
		return new RequestNetwork.OfferNode(pos, reachable, worldPosition, offer);
	}

	/** Takes up to {@code count} of the item out for a drone; returns what it took. */
	public ItemStack take(ItemStack wanted, int count) {
		for(int i = 0; i < SLOTS; i++) {
			if(ItemStack.isSameItemSameComponents(inventory.getStackInSlot(i), wanted)) return inventory.extractItem(i, count, false);
		}
		return ItemStack.EMPTY;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerDroneProvider(id, inventory, worldPosition);
	}
}
