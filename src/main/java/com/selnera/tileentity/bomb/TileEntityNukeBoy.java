/*
 * Block entity of the gun-type bomb, built on the shared bomb base. Its slot count and its
 * readiness test both come from static members of NukeBoyBlockEntity. Its menu is opened on the
 * block position.
 */
package com.selnera.tileentity.bomb;

import com.selnera.blockentity.bomb.NukeBoyBlockEntity;
import com.selnera.inventory.container.ContainerNukeBoy;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The gun-type bomb. Its parts are those {@link NukeBoyBlockEntity} lists. */
public class TileEntityNukeBoy extends TileEntityNukeBomb {

	public TileEntityNukeBoy(BlockPos pos, BlockState state) {
		super(ModBlockEntities.NUKE_BOY.get(), pos, state, NukeBoyBlockEntity.SLOT_COUNT);
	}

	@Override
	public String getDefaultName() {
		return "container.nukeBoy";
	}

	@Override
	public boolean isReady() {
		// The static check is handed this entity, so it reads these slots.
		return NukeBoyBlockEntity.isReady(this);
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		// The menu gets the position rather than this entity.
		return new ContainerNukeBoy(containerId, inventory, worldPosition);
	}
}
