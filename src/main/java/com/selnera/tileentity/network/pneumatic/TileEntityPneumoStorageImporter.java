/*
 * Every 10 game ticks on the server, it looks up the pneumatic network at its position. Slot by
 * slot, it offers each non-empty stack whole to net.give, then extracts only the count the network
 * reports as stored. Without a network it does nothing. Whatever the network does not take stays
 * in the slot and is offered again on a later cycle.
 */
package com.selnera.tileentity.network.pneumatic;

import com.selnera.inventory.container.ContainerPneumoStorageImporter;
import com.selnera.tileentity.ModPneumaticBlockEntities;
import com.selnera.uninos.networkproviders.PneumaticNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** The importer: what is put into its nine slots is moved on into the storages of its network. */
public class TileEntityPneumoStorageImporter extends TileEntityPneumaticMachineBase {

	public TileEntityPneumoStorageImporter(BlockPos pos, BlockState state) {
		super(ModPneumaticBlockEntities.PNEUMATIC_STORAGE_IMPORTER.get(), pos, state, 9);
	}

	@Override
	public String getDefaultName() {
		return "container.pneumoStorageImporter";
	}

	@Override
	public void serverTick() {
		// The base tick runs every tick; only the importer's own work is throttled below.
		super.serverTick();
		if(!(level instanceof ServerLevel server) || level.getGameTime() % 10 != 0) return;
		PneumaticNetwork net = PneumaticNetwork.at(server, worldPosition);
		if(net == null) return;
		for(int i = 0; i < 9; i++) {
			ItemStack stack = inventory.getStackInSlot(i);
			if(stack.isEmpty()) continue;
			// Extraction follows the stored count rather than the offered one, so a partly full
			// network leaves the rest in place. The long result is cast down to int.
			long stored = net.give(server, worldPosition, stack, stack.getCount());
			if(stored > 0) inventory.extractItem(i, (int) stored, false);
		}
	}

	/** Its own slots are only a passage, not storage the network fills. */
	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		return false;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerPneumoStorageImporter(id, inventory, this);
	}
}
