/*
 * Every server tick it copies the frequency of the chip in slot 0 onto the chip in slot 1, and
 * gives a chip in slot 2 a random frequency if it has none. It keeps no state of its own, so
 * nothing is saved or synced beyond the base inventory.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerMachineSatLinker;
import com.selnera.items.ISatChip;
import com.selnera.tileentity.ModSatelliteBlockEntities;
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
 * Satellite ID manager: copies the frequency of the chip in slot 0 onto the chip in slot 1, and
 * gives a blank chip in slot 2 a random frequency.
 */
public class TileEntityMachineSatLinker extends TileEntityMachineBase implements MenuProvider {

	public TileEntityMachineSatLinker(BlockPos pos, BlockState state) {
		super(ModSatelliteBlockEntities.MACHINE_SATLINKER.get(), pos, state, 3);
	}

	@Override public String getDefaultName() { return "container.satLinker"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineSatLinker te) {
		ItemStack source = te.inventory.getStackInSlot(0);
		ItemStack copy = te.inventory.getStackInSlot(1);
		if(source.getItem() instanceof ISatChip && copy.getItem() instanceof ISatChip) {
			int freq = ISatChip.getFreqS(source);
			// Writes only when the frequencies differ, so the copy chip is not rewritten on every
			// tick.
			if(ISatChip.getFreqS(copy) != freq) ISatChip.setFreqS(copy, freq);
		}
		ItemStack random = te.inventory.getStackInSlot(2);
		if(random.getItem() instanceof ISatChip && ISatChip.getFreqS(random) == 0) {
			// `nextInt(99_999) + 1` yields 1 to 99,999 and never 0. The `== 0` check therefore
			// assigns a chip once and then leaves it alone.
			ISatChip.setFreqS(random, level.getRandom().nextInt(99_999) + 1);
		}
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Every slot accepts any satellite chip.
		return stack.getItem() instanceof ISatChip;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineSatLinker(id, inventory, worldPosition);
	}
}
