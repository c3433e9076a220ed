/*
 * Block entity of the solinium bomb. Its slot count and readiness test both come from
 * NukeSoliniumBlockEntity statics, so changes to the part layout are made there. This class only
 * names its container and opens a menu on the block position.
 */
package com.selnera.tileentity.bomb;

import com.selnera.blockentity.bomb.NukeSoliniumBlockEntity;
import com.selnera.inventory.container.ContainerNukeSolinium;
import com.selnera.tileentity.ModBombBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The solinium bomb. Its parts are those {@link NukeSoliniumBlockEntity} lists. */
public class TileEntityNukeSolinium extends TileEntityNukeBomb {

	public TileEntityNukeSolinium(BlockPos pos, BlockState state) {
		super(ModBombBlockEntities.NUKE_SOLINIUM.get(), pos, state, NukeSoliniumBlockEntity.SLOT_COUNT);
	}

	@Override
	public String getDefaultName() {
		return "container.nukeSolinium";
	}

	@Override
	public boolean isReady() {
		// The static check reads this entity's slots.
		return NukeSoliniumBlockEntity.isReady(this);
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		// The position, rather than this entity, is passed to the menu.
		return new ContainerNukeSolinium(containerId, inventory, worldPosition);
	}
}
