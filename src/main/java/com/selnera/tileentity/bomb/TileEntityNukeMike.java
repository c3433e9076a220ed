package com.selnera.tileentity.bomb;

import com.selnera.blockentity.bomb.NukeMikeBlockEntity;
import com.selnera.inventory.container.ContainerNukeMike;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The hydrogen bomb; without its fusion stage it goes off like a Fat Man. Its parts are those {@link NukeMikeBlockEntity} lists. */
public class TileEntityNukeMike extends TileEntityNukeBomb {

	public TileEntityNukeMike(BlockPos pos, BlockState state) {
		super(ModBlockEntities.NUKE_MIKE.get(), pos, state, NukeMikeBlockEntity.SLOT_COUNT);
	}

	@Override
	public String getDefaultName() {
		return "container.nukeMike";
	}

	@Override
	public boolean isReady() {
		return NukeMikeBlockEntity.isReady(this);
	}

	/** Whether the optional parts that raise the yield are in as well. */
	public boolean isFilled() {
		return NukeMikeBlockEntity.isFilled(this);
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		return new ContainerNukeMike(containerId, inventory, worldPosition);
	}
}
