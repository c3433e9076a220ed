/*
 * Delivers mined cargo while the chip in slot 15 points at a mining satellite. On each server tick
 * it resolves the chip's frequency through the satellite saved data. It counts `delay` down only
 * when the satellite exists and is a miner. When the count runs out it rolls `CARGO_ROLLS` stacks
 * from the chip's cargo pool into the storage slots. `delay` is saved, so a countdown survives
 * reloads.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerSatDock;
import com.selnera.itempool.ItemPool;
import com.selnera.items.ISatChip;
import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.saveddata.satellites.Satellite;
import com.selnera.saveddata.satellites.SatelliteMiner;
import com.selnera.saveddata.satellites.SatelliteType;
import com.selnera.tileentity.ModSatelliteBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Cargo landing pad: while the chip in slot 15 names a mining satellite, a cargo drop of mined
 * items lands every five minutes into the storage slots 0-14.
 */
public class TileEntityMachineSatDock extends TileEntityMachineBase implements MenuProvider {

	/**
	 * 6,000 ticks, which is five minutes at the standard 20 ticks per second.
	 */
	public static final int DELIVERY_INTERVAL = 6_000;
	/**
	 * Number of stacks drawn from the cargo pool in each delivery.
	 */
	public static final int CARGO_ROLLS = 12;

	/**
	 * Frozen whenever no miner is linked, because the early returns come before the decrement.
	 */
	public int delay = DELIVERY_INTERVAL;

	public TileEntityMachineSatDock(BlockPos pos, BlockState state) {
		super(ModSatelliteBlockEntities.SAT_DOCK.get(), pos, state, 16);
	}

	@Override public String getDefaultName() { return "container.satDock"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineSatDock te) {
		ItemStack chip = te.inventory.getStackInSlot(15);
		if(!(chip.getItem() instanceof ISatChip)) return;
		Satellite sat = SatelliteSavedData.get((ServerLevel) level).getSatFromFreq(ISatChip.getFreqS(chip));
		if(sat == null || sat.kind() != SatelliteType.MINER) return;
		// The pre-decrement fires the delivery on the tick that takes `delay` from 1 to 0, so
		// deliveries come every 6,000 linked ticks.
		if(--te.delay > 0) return;
		te.delay = DELIVERY_INTERVAL;
		for(int i = 0; i < CARGO_ROLLS; i++) {
			ItemStack cargo = ItemPool.getStack(SatelliteMiner.getCargoForItem(chip), level.getRandom());
			// Each roll fills slots 0-14 in order, passing the remainder on. Whatever is left
			// after slot 14 is not kept.
			for(int slot = 0; slot < 15 && !cargo.isEmpty(); slot++) cargo = te.inventory.insertItem(slot, cargo, false);
		}
		te.setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Only slot 15 accepts anything, and only a satellite chip.
		return slot == 15 && stack.getItem() instanceof ISatChip;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerSatDock(id, inventory, worldPosition);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("delay", delay);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// A save without the key starts a full interval.
		delay = in.getIntOr("delay", DELIVERY_INTERVAL);
	}
}
