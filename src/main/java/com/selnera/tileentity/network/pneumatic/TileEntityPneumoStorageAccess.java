/*
 * Gives the pneumatic machine base a concrete storage access block with a translatable default
 * name and a menu of its own. Ticking and network handling come entirely from the base class.
 */
package com.selnera.tileentity.network.pneumatic;

import com.selnera.inventory.container.ContainerPneumoStorageAccess;
import com.selnera.tileentity.ModPneumaticBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityPneumoStorageAccess extends TileEntityPneumaticMachineBase {
	
	public TileEntityPneumoStorageAccess(BlockPos pos, BlockState state) {
		// Passes a storage size of 0 to the base class.
		super(ModPneumaticBlockEntities.PNEUMATIC_STORAGE_ACCESS.get(), pos, state, 0);

	}

	@Override
	public String getDefaultName() {
		return "container.pneumoStorageAccess";
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory playerInv, Player player) {
		// The menu receives this block entity, so it can reach the machine's state.
		return new ContainerPneumoStorageAccess(id, playerInv, this);
	}

}
