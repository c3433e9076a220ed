/*
 * Copies pins from the source key or lock in slot 0 onto slot 1, and gives a random pin set to an
 * uncut item in slot 2. Both checks run on each server tick call, with no power or progress.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerMachineKeyForge;
import com.selnera.items.tool.ItemKeyPin;
import com.selnera.tileentity.ModSecurityBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Locksmith table: copies the pins of the key or lock in slot 0 onto the blank one in slot 1, and
 * cuts a fresh random pin set into a blank in slot 2.
 */
public class TileEntityMachineKeyForge extends TileEntityMachineBase implements MenuProvider {

	public TileEntityMachineKeyForge(BlockPos pos, BlockState state) {
		// Three slots: 0 source, 1 copy, 2 blank.
		super(ModSecurityBlockEntities.MACHINE_KEYFORGE.get(), pos, state, 3);
	}

	@Override public String getDefaultName() { return "container.keyForge"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineKeyForge te) {
		ItemStack source = te.inventory.getStackInSlot(0);
		ItemStack copy = te.inventory.getStackInSlot(1);
		// Both items must be key-pin items whose canTransfer allows it.
		if(source.getItem() instanceof ItemKeyPin sourceKey && sourceKey.canTransfer()
				&& copy.getItem() instanceof ItemKeyPin copyKey && copyKey.canTransfer()) {
			int pins = ItemKeyPin.pins(source);
			// Pins are written only when they differ, so a matching copy is left alone.
			if(ItemKeyPin.pins(copy) != pins) ItemKeyPin.setPins(copy, pins);
		}
		ItemStack blank = te.inventory.getStackInSlot(2);
		// Zero pins counts as uncut; the random set lies between 100 and 999.
		if(blank.getItem() instanceof ItemKeyPin blankKey && blankKey.canTransfer() && ItemKeyPin.pins(blank) == 0) {
			ItemKeyPin.setPins(blank, level.getRandom().nextInt(900) + 100);
		}
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Any key-pin item is accepted in any slot.
		return stack.getItem() instanceof ItemKeyPin;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineKeyForge(id, inventory, worldPosition);
	}
}
