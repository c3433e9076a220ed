/*
 * Block entity of the Fat Man bomb. Unlike its siblings, it checks its parts here instead of
 * through a shared helper: six slots, each of which must hold one particular item for the bomb to
 * be ready.
 */
package com.selnera.tileentity.bomb;

import com.selnera.inventory.container.ContainerNukeMan;
import com.selnera.items.ModBombItems;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The Fat Man: four explosive lenses in slots 0 to 3, the core in 4 and the igniter in 5. */
public class TileEntityNukeMan extends TileEntityNukeBomb {

	/**
	 * Four lens slots, one core slot and one igniter slot.
	 */
	public static final int SLOT_COUNT = 6;

	public TileEntityNukeMan(BlockPos pos, BlockState state) {
		super(ModBlockEntities.NUKE_MAN.get(), pos, state, SLOT_COUNT);
	}

	@Override
	public String getDefaultName() {
		return "container.nukeMan";
	}

	@Override
	public boolean isReady() {
		// Any of slots 0 to 3 without lenses ends the test at once. With all four lenses and a
		// core but no igniter, the result is still false.
		for(int i = 0; i < 4; i++) if(!getItem(i).is(ModBombItems.explosive_lenses.get())) return false;
		return getItem(4).is(ModBombItems.man_core.get()) && getItem(5).is(ModBombItems.man_igniter.get());
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		return new ContainerNukeMan(containerId, inventory, worldPosition);
	}
}
