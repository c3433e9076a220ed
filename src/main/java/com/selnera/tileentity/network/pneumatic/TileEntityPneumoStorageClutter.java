/*
 * A plain 54-slot pneumatic machine with no tick logic of its own. The constructor gives the slot
 * count to TileEntityPneumaticMachineBase, getDefaultName supplies the translation key for its
 * title, and createMenu opens ContainerPneumoStorageClutter over this block entity.
 */
package com.selnera.tileentity.network.pneumatic;

import com.selnera.inventory.container.ContainerPneumoStorageClutter;
import com.selnera.tileentity.ModPneumaticBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The clutter storage: 54 slots of anything, offered to its pneumatic network. */
public class TileEntityPneumoStorageClutter extends TileEntityPneumaticMachineBase {

	public TileEntityPneumoStorageClutter(BlockPos pos, BlockState state) {
		// 54 is the inventory size the base class allocates.
		super(ModPneumaticBlockEntities.PNEUMATIC_STORAGE_CLUTTER.get(), pos, state, 54);
	}

	@Override
	public String getDefaultName() {
		return "container.pneumoStorageClutter";
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerPneumoStorageClutter(id, inventory, this);
	}
}
