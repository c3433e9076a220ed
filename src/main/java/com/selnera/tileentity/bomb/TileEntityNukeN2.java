/*
 * Block entity of the N² mine. It takes its slot count and its readiness test from
 * NukeN2BlockEntity statics and adds only its translation key and a menu opened on the block
 * position.
 */
package com.selnera.tileentity.bomb;

import com.selnera.blockentity.bomb.NukeN2BlockEntity;
import com.selnera.inventory.container.ContainerNukeN2;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The N² mine. Its parts are those {@link NukeN2BlockEntity} lists. */
public class TileEntityNukeN2 extends TileEntityNukeBomb {

	public TileEntityNukeN2(BlockPos pos, BlockState state) {
		super(ModBlockEntities.NUKE_N2.get(), pos, state, NukeN2BlockEntity.SLOT_COUNT);
	}

	@Override
	public String getDefaultName() {
		return "container.nukeN2";
	}

	@Override
	public boolean isReady() {
		// The check reads the parts through this entity.
		return NukeN2BlockEntity.isReady(this);
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		// The menu is given the position rather than this entity.
		return new ContainerNukeN2(containerId, inventory, worldPosition);
	}
}
