/*
 * Block entity for a landed capsule: a machine-base inventory of nineteen slots with a translated
 * title and its own menu. The menu is built from the player's inventory and this block's position.
 * Nothing in this class fills or empties the slots.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.inventory.container.ContainerSoyuzCapsule;
import com.selnera.tileentity.ModRadarUtilityBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** A landed Soyuz capsule; its slots hold the cargo the rocket carried. */
public class TileEntitySoyuzCapsule extends TileEntityMachineBase implements MenuProvider {

	public TileEntitySoyuzCapsule(BlockPos pos, BlockState state) {
		// 19 is the slot count passed to the machine base.
		super(ModRadarUtilityBlockEntities.SOYUZ_CAPSULE.get(), pos, state, 19);
	}

	@Override
	public String getDefaultName() {
		return "container.soyuzCapsule";
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		// The menu receives the block's position, not this block entity.
		return new ContainerSoyuzCapsule(id, inventory, worldPosition);
	}
}
