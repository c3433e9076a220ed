/*
 * Specializes the shared oil-processor base for hydrotreating. products looks up the recipe for
 * the feed and returns its two outputs only while the hydrogen tank holds one operation's worth.
 * serverTick takes that hydrogen after the base process reports work. The feed type comes from the
 * identifier in slot 1 each tick, before the recipe lookup. Hydrogen enters through the receiving
 * tanks alongside the feed, and the two products leave through the sending tanks.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.inventory.container.ContainerMachineHydrotreater;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.HydrotreatingRecipes;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hydrotreater: strips sulfur from 100 mB of feed a tick with hydrogen, for 20,000 HE. Slots: 0
 * battery, 1 fluid identifier. tanks: 0 feed, 1 and 2 products, 3 hydrogen.
 */
public class TileEntityMachineHydrotreater extends TileEntityOilProcessorBase implements MenuProvider {

	public TileEntityMachineHydrotreater(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_HYDROTREATER.get(), pos, state, 2, 1_000_000L, 64_000, 24_000, 24_000, 64_000);
		// The hydrogen tank is typed once here; its capacity is the fourth size, 64,000 mB.
		tanks[3].setTankType(Fluids.HYDROGEN);
	}

	@Override public String getDefaultName() { return "container.hydrotreater"; }
	@Override protected int feedPerOperation() { return 100; }
	@Override protected long powerPerOperation() { return 20_000L; }

	@Override
	protected FluidStack[] products(FluidType feed) {
		HydrotreatingRecipes.HydrotreatingRecipe recipe = HydrotreatingRecipes.getOutput(feed);
		// Too little hydrogen returns the same null as a missing recipe. With 50 mB per operation
		// and 120 mB stored, two ticks run and the third sees 20 < 50.
		if(recipe == null || tanks[3].getFill() < recipe.hydrogen().fill) return null;
		return new FluidStack[] {recipe.out1(), recipe.out2()};
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineHydrotreater te) {
		te.tanks[0].setType(1, 1, te.inventory);
		// Looked up again after setType, so it is the same recipe that products sees this tick.
		HydrotreatingRecipes.HydrotreatingRecipe recipe = HydrotreatingRecipes.getOutput(te.tanks[0].getTankType());
		// Hydrogen is subtracted only when process returns a positive count, one recipe's amount
		// per such tick.
		if(te.process(1) > 0 && recipe != null) te.tanks[3].setFill(te.tanks[3].getFill() - recipe.hydrogen().fill);
		te.finishTick();
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0], tanks[3]}; }
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1], tanks[2]}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineHydrotreater(id, inventory, worldPosition);
	}
}
