package com.selnera.tileentity.bomb;

import com.selnera.blockentity.bomb.NukeTsarBlockEntity;
import com.selnera.inventory.container.ContainerNukeTsar;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The great hydrogen bomb; without its core it goes off like a Fat Man. Its parts are those {@link NukeTsarBlockEntity} lists. */
public class TileEntityNukeTsar extends TileEntityNukeBomb {

	public TileEntityNukeTsar(BlockPos pos, BlockState state) {
		super(ModBlockEntities.NUKE_TSAR.get(), pos, state, NukeTsarBlockEntity.SLOT_COUNT);
	}

	@Override
	public String getDefaultName() {
		return "container.nukeTsar";
	}

	@Override
	public boolean isReady() {
		return NukeTsarBlockEntity.isReady(this);
	}

	/** Whether the optional parts that raise the yield are in as well. */
	public boolean isFilled() {
		return NukeTsarBlockEntity.isFilled(this);
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		return new ContainerNukeTsar(containerId, inventory, worldPosition);
	}
}
