/*
 * Configures a processor-based machine whose whole behaviour comes from a single recipe module
 * over SuperComputerRecipes. The constructor builds that module from the input slots, output slot
 * 7 and one input and one output fluid tank, and modules() hands it to the base class, which runs
 * it. Both tanks start with no fluid type.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerMachineSuperComputer;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.SuperComputerRecipes;
import com.selnera.module.machine.ModuleMachineBase;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** Supercomputer. Slots: 0 battery, 1 blueprint, 2-3 upgrades, 4-6 inputs, 7 output. */
public class TileEntityMachineSuperComputer extends TileEntityMachineProcessor {

	public final FluidTankNTM inputTank = new FluidTankNTM(Fluids.NONE, 4_000);
	public final FluidTankNTM outputTank = new FluidTankNTM(Fluids.NONE, 4_000);
	public final ModuleMachineBase computerModule;

	public TileEntityMachineSuperComputer(BlockPos pos, BlockState state) {
		// Eight inventory slots and a power buffer of 1,000,000.
		super(ModBlockEntities.MACHINE_SUPERCOMPUTER.get(), pos, state, 8, 1_000_000L);
		// range(4, 3) supplies the input slots and slot 7 the single output; the tanks are passed
		// as arrays, one input and one output.
		computerModule = module(0, SuperComputerRecipes.INSTANCE, range(4, 3), new int[] {7},
				new FluidTankNTM[] {inputTank}, new FluidTankNTM[] {outputTank});
	}

	@Override public String getDefaultName() { return "container.machineSuperComputer"; }
	@Override protected ModuleMachineBase[] modules() { return new ModuleMachineBase[] {computerModule}; }
	/**
	 * Slots 2 and 3 are read for upgrades, next to battery slot 0 and blueprint slot 1.
	 */
	@Override protected int[] upgradeSlots() { return new int[] {2, 3}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineSuperComputer(id, inventory, worldPosition);
	}
}
