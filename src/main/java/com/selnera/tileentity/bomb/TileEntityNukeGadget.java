/*
 * Block entity of the implosion bomb. Like most bombs in this package, it sizes its inventory with
 * NukeGadgetBlockEntity.SLOT_COUNT and leaves the readiness test to NukeGadgetBlockEntity.isReady.
 * Only the translation key and the menu are its own.
 */
package com.selnera.tileentity.bomb;

import com.selnera.blockentity.bomb.NukeGadgetBlockEntity;
import com.selnera.inventory.container.ContainerNukeGadget;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The first implosion bomb. Its parts are those {@link NukeGadgetBlockEntity} lists. */
public class TileEntityNukeGadget extends TileEntityNukeBomb {

	public TileEntityNukeGadget(BlockPos pos, BlockState state) {
		super(ModBlockEntities.NUKE_GADGET.get(), pos, state, NukeGadgetBlockEntity.SLOT_COUNT);
	}

	@Override
	public String getDefaultName() {
		return "container.nukeGadget";
	}

	@Override
	public boolean isReady() {
		// The shared static check reads the parts from this entity's slots.
		return NukeGadgetBlockEntity.isReady(this);
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		// The menu receives the position, not this entity.
		return new ContainerNukeGadget(containerId, inventory, worldPosition);
	}
}
