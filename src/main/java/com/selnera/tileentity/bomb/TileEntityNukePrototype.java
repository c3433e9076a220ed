/*
 * Block entity of the prototype bomb. Its inventory size is NukePrototypeBlockEntity.SLOT_COUNT,
 * and whether every part is in place is decided by NukePrototypeBlockEntity.isReady. The class
 * itself adds only a translation key and a menu.
 */
package com.selnera.tileentity.bomb;

import com.selnera.blockentity.bomb.NukePrototypeBlockEntity;
import com.selnera.inventory.container.ContainerNukePrototype;
import com.selnera.tileentity.ModBombBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The prototype bomb. Its parts are those {@link NukePrototypeBlockEntity} lists. */
public class TileEntityNukePrototype extends TileEntityNukeBomb {

	public TileEntityNukePrototype(BlockPos pos, BlockState state) {
		super(ModBombBlockEntities.NUKE_PROTOTYPE.get(), pos, state, NukePrototypeBlockEntity.SLOT_COUNT);
	}

	@Override
	public String getDefaultName() {
		return "container.nukePrototype";
	}

	@Override
	public boolean isReady() {
		// This entity is handed to the static check, which reads its slots.
		return NukePrototypeBlockEntity.isReady(this);
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		// The menu is created from the block position, not from this entity.
		return new ContainerNukePrototype(containerId, inventory, worldPosition);
	}
}
