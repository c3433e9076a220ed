/*
 * Builds each crate from its CrateType, which supplies the block-entity type, slot count and
 * translation key suffix, and opens a ContainerCrate for it.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.inventory.container.ContainerCrate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** Iron, steel and desh crates; the type sets the slot count. */
public class TileEntityCrate extends TileEntityCrateBase implements MenuProvider {

	public final CrateType crateType;

	public TileEntityCrate(CrateType type, BlockPos pos, BlockState state) {
		super(type.blockEntityType(), pos, state, type.slots);
		this.crateType = type;
	}

	@Override
	public String getDefaultName() {
		// The switch expression covers every CrateType constant, so STEEL yields the key
		// container.crateSteel.
		return "container.crate" + switch(crateType) {
			case IRON -> "Iron";
			case STEEL -> "Steel";
			case DESH -> "Desh";
		};
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		// The menu gets the block position rather than this instance.
		return new ContainerCrate(id, inventory, worldPosition);
	}
}
