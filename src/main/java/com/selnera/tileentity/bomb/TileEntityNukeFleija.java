/*
 * Block entity of the F.L.E.I.J.A. bomb, a thin subclass of the bomb base. Its slot count and
 * readiness test are both taken from NukeFleijaBlockEntity statics, so a change to the part layout
 * is made in that class, not here.
 */
package com.selnera.tileentity.bomb;

import com.selnera.blockentity.bomb.NukeFleijaBlockEntity;
import com.selnera.inventory.container.ContainerNukeFleija;
import com.selnera.tileentity.ModBombBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The F.L.E.I.J.A. bomb. Its parts are those {@link NukeFleijaBlockEntity} lists. */
public class TileEntityNukeFleija extends TileEntityNukeBomb {

	public TileEntityNukeFleija(BlockPos pos, BlockState state) {
		super(ModBombBlockEntities.NUKE_FLEIJA.get(), pos, state, NukeFleijaBlockEntity.SLOT_COUNT);
	}

	@Override
	public String getDefaultName() {
		return "container.nukeFleija";
	}

	@Override
	public boolean isReady() {
		// This entity is passed in, and its slots are read through it.
		return NukeFleijaBlockEntity.isReady(this);
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		// As with the other bombs, the menu is built from the block position.
		return new ContainerNukeFleija(containerId, inventory, worldPosition);
	}
}
