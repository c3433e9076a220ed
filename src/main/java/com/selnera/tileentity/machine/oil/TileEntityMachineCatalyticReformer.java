/*
 * Reforms 100 mB of feed a tick into the reforming recipe's three products for 20,000 HE, through
 * the oil processor base. Each server tick sets the feed tank type from the identifier in slot 1,
 * runs one operation, then finishes the tick. The menu comes from
 * ContainerMachineCatalyticReformer.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.inventory.container.ContainerMachineCatalyticReformer;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.ReformingRecipes;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Catalytic reformer: turns 100 mB of naphtha-like feed a tick into three products for 20,000 HE.
 * Slots: 0 battery, 1 fluid identifier.
 */
public class TileEntityMachineCatalyticReformer extends TileEntityOilProcessorBase implements MenuProvider {

	public TileEntityMachineCatalyticReformer(BlockPos pos, BlockState state) {
		// Two slots, a 1,000,000 HE buffer, and four tanks: 64,000 mB for the feed and 24,000 mB
		// for each product.
		super(ModBlockEntities.MACHINE_CATALYTIC_REFORMER.get(), pos, state, 2, 1_000_000L, 64_000, 24_000, 24_000, 24_000);
	}

	@Override public String getDefaultName() { return "container.catalyticReformer"; }
	@Override protected int feedPerOperation() { return 100; }
	@Override protected long powerPerOperation() { return 20_000L; }

	@Override
	protected FluidStack[] products(FluidType feed) {
		ReformingRecipes.ReformingRecipe recipe = ReformingRecipes.getAll().get(feed);
		// A feed with no reforming recipe yields null, which means no operation.
		return recipe == null ? null : new FluidStack[] {recipe.out1(), recipe.out2(), recipe.out3()};
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCatalyticReformer te) {
		// The identifier in slot 1 chooses the feed type before processing, so a change takes
		// effect in the same tick.
		te.tanks[0].setType(1, 1, te.inventory);
		te.process(1);
		te.finishTick();
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineCatalyticReformer(id, inventory, worldPosition);
	}
}
