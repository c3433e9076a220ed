package com.selnera.tileentity;

import com.selnera.inventory.container.ContainerAnvil;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Marks an anvil for its block entity renderer, which draws the tier's OBJ model, and opens the
 * anvil's menu at the tier of its block; it keeps no state.
 */
public class TileEntityAnvil extends TileEntityLoadedBase implements MenuProvider {

	public TileEntityAnvil(BlockPos pos, BlockState state) {
		super(ModBlockEntities.ANVIL.get(), pos, state);
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getBlockState().getBlock().getDescriptionId());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerAnvil(id, inventory, worldPosition);
	}
}
