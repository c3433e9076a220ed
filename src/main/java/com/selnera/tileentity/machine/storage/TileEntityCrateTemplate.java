/*
 * Sets up the template crate with the block-entity type and slot count from TemplateCrateLayout,
 * gives it a translatable name and opens a ContainerCrateTemplate for it.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.inventory.container.ContainerCrateTemplate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The template crate, sized by {@link TemplateCrateLayout}. */
public class TileEntityCrateTemplate extends TileEntityCrateBase implements MenuProvider {

	public TileEntityCrateTemplate(BlockPos pos, BlockState state) {
		super(TemplateCrateLayout.blockEntityType(), pos, state, TemplateCrateLayout.SLOTS);
	}

	@Override
	public String getDefaultName() {
		return "container.crateTemplate";
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		// The menu type is passed as a method reference rather than a resolved value.
		return new ContainerCrateTemplate(id, inventory, worldPosition, TemplateCrateLayout::menuType);
	}
}
