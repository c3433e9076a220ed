/*
 * The vacuum distiller is a processor on the shared oil base with its feed tank set to oil. Each
 * server tick runs at most one operation through process(1), then finishTick joins the ports and
 * syncs. Products come from the vacuum recipe for the feed type, one fraction for each of output
 * tanks 1 to 4. The client tick only drives the loop sound.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.inventory.container.ContainerMachineVacuumDistill;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.RefineryRecipes;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Vacuum distillation: splits pressurised oil into four fractions, 100 mB a tick for 10,000 HE. */
public class TileEntityMachineVacuumDistill extends TileEntityOilProcessorBase implements MenuProvider {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.BOILER.get();
	}


	public TileEntityMachineVacuumDistill(BlockPos pos, BlockState state) {
		// This passes one slot for the battery and a power cap of 1,000,000. The five capacities
		// make tank 0 the 64,000 mB feed tank and four 24,000 mB product tanks. At 100 mB and
		// 10,000 HE per operation, a full feed tank lasts 640 operations, and a full power buffer
		// covers 100 of them.
		super(ModBlockEntities.MACHINE_VACUUM_DISTILL.get(), pos, state, 1, 1_000_000L, 64_000, 24_000, 24_000, 24_000, 24_000);
		// The type is set after super because the base builds every tank with Fluids.NONE.
		tanks[0].setTankType(Fluids.OIL);
	}

	@Override public String getDefaultName() { return "container.vacuumDistill"; }
	@Override protected int feedPerOperation() { return 100; }
	@Override protected long powerPerOperation() { return 10_000L; }

	@Override
	protected FluidStack[] products(FluidType feed) {
		RefineryRecipes.RefineryRecipe recipe = RefineryRecipes.getVacuum(feed);
		// A null recipe makes process clear operating and do nothing. The order frac1 to frac4
		// maps onto tanks 1 to 4.
		return recipe == null ? null : new FluidStack[] {recipe.frac1, recipe.frac2, recipe.frac3, recipe.frac4};
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineVacuumDistill te) {
		// The limit of one operation per tick caps throughput at 100 mB of oil a tick.
		te.process(1);
		te.finishTick();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineVacuumDistill te) {
		com.selnera.client.VacuumDistillSound.tick(te);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineVacuumDistill(id, inventory, worldPosition);
	}
}
