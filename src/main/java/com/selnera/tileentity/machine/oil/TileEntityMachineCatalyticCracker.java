/*
 * Cracks 100 mB of feed each tick into the cracking recipe's two products through the oil
 * processor base. products refuses the operation when steam is short or the spent steam tank lacks
 * room. serverTick charges 200 mB of steam and adds 2 mB of spent steam only when process reports
 * work done. tanks[0] and the steam tank receive, while the two product tanks and spent steam
 * send.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.CrackingRecipes;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Catalytic cracking tower: cracks 100 mB of its feed a tick into two lighter products, using
 * 200 mB of steam, which comes back as spent steam.
 */
public class TileEntityMachineCatalyticCracker extends TileEntityOilProcessorBase {

	/**
	 * Steam used by each successful operation.
	 */
	public static final int STEAM_PER_OPERATION = 200;

	public final FluidTankNTM steam = new FluidTankNTM(Fluids.STEAM, 8_000);
	/**
	 * Small on purpose: at 2 mB an operation it holds 40 operations, so work stops unless spent
	 * steam is drained.
	 */
	public final FluidTankNTM spentSteam = new FluidTankNTM(Fluids.SPENTSTEAM, 80);

	public TileEntityMachineCatalyticCracker(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_CATALYTIC_CRACKER.get(), pos, state, 0, 0L, 4_000, 4_000, 4_000);
	}

	@Override public String getDefaultName() { return "container.catalyticCracker"; }
	@Override protected int feedPerOperation() { return 100; }

	@Override
	protected FluidStack[] products(FluidType feed) {
		// A null result means no operation. At 79 mB of spent steam, 79 + 2 is over 80, so
		// cracking stops.
		if(steam.getFill() < STEAM_PER_OPERATION || spentSteam.getFill() + 2 > spentSteam.getMaxFill()) return null;
		CrackingRecipes.CrackingRecipe recipe = CrackingRecipes.getAll().get(feed);
		// The two products, in the order tanks[1] and tanks[2].
		return recipe == null ? null : new FluidStack[] {recipe.left, recipe.right};
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCatalyticCracker te) {
		// Steam is charged only when at least one operation ran.
		if(te.process(1) > 0) {
			te.steam.setFill(te.steam.getFill() - STEAM_PER_OPERATION);
			te.spentSteam.setFill(te.spentSteam.getFill() + 2);
		}
		te.finishTick();
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0], steam}; }
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1], tanks[2], spentSteam}; }
}
