package com.selnera.tileentity.machine.oil;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.FractionRecipes;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fractioning tower segment: splits 100 mB of its feed a tick into two fractions. Segments stack;
 * a segment hands the feed type up to the one above, so one identifier sets the whole column.
 */
public class TileEntityMachineFractionTower extends TileEntityOilProcessorBase {

	public TileEntityMachineFractionTower(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_FRACTION_TOWER.get(), pos, state, 0, 0L, 4_000, 4_000, 4_000);
	}

	@Override public String getDefaultName() { return "container.fractionTower"; }
	@Override protected int feedPerOperation() { return 100; }

	@Override
	protected FluidStack[] products(FluidType feed) {
		FractionRecipes.FractionPair pair = FractionRecipes.getAll().get(feed);
		return pair == null ? null : new FluidStack[] {pair.left, pair.right};
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineFractionTower te) {
		if(level.getBlockEntity(pos.below(3)) instanceof TileEntityMachineFractionTower below && below.tanks[0].getTankType() != te.tanks[0].getTankType()) {
			te.tanks[0].setTankType(below.tanks[0].getTankType());
		}
		te.process(1);
		te.finishTick();
	}
}
