/*
 * Configures the shared oil drill base as the slowest, cheapest drill; it only supplies constants
 * and a menu, and all drilling happens in inherited code. Compared with the pumpjack, it yields
 * 500 instead of 750 oil per step, with a delay of 50 instead of 25. In return it draws 100
 * instead of 200 power and gives twice the gas.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.inventory.container.ContainerMachineOilWell;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** The derrick: a slow, cheap oil drill. */
public class TileEntityMachineOilWell extends TileEntityOilDrillBase implements MenuProvider {

	public TileEntityMachineOilWell(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_OIL_WELL.get(), pos, state, 1);
	}

	@Override public String getDefaultName() { return "container.oilWell"; }
	@Override public long getMaxPower() { return 100_000L; }
	@Override public long getPowerReq() { return 100L; }
	@Override public int getDelay() { return 50; }
	@Override protected int oilPerStep() { return 500; }
	@Override protected int gasPerStep() { return 100; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineOilWell(id, inventory, worldPosition);
	}
}
