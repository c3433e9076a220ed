/*
 * Block entity for a safe: a crate inventory of fifteen slots whose title is the translation of
 * its name, and whose menu is built from the opener's inventory and this block's position rather
 * than from this object.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.inventory.container.ContainerSafe;
import com.selnera.tileentity.ModDecoCrateBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** Fifteen-slot safe; dungeons place them locked and filled. */
public class TileEntitySafe extends TileEntityCrateBase implements MenuProvider {

	public TileEntitySafe(BlockPos pos, BlockState state) {
		// 15 is the slot count handed to the crate base.
		super(ModDecoCrateBlockEntities.SAFE.get(), pos, state, 15);
	}

	@Override
	public String getDefaultName() {
		return "container.safe";
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerSafe(id, inventory, worldPosition);
	}
}
