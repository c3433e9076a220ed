/*
 * Defines the precision assembler, a single-module processor that crafts PrecAssRecipes from input
 * slots 4-12 into output slots 13-15. It draws on one 4,000 mB input tank and fills one 4,000 mB
 * output tank. The shared processor tick charges from the battery, applies the upgrades in slots 2
 * and 3 and runs the module. The client tick adds the assembler's looping sound on top of the base
 * arm animation.
 */
package com.selnera.tileentity.machine;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.client.sound.PrecisionAssemblerSoundHandler;
import com.selnera.inventory.container.ContainerMachinePrecAss;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.PrecAssRecipes;
import com.selnera.module.machine.ModuleMachineBase;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Precision assembler. Slots: 0 battery, 1 blueprint, 2-3 upgrades, 4-12 inputs, 13-15 outputs. */
public class TileEntityMachinePrecAss extends TileEntityMachineProcessor {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.ASSEMBLER_OPERATE.get();
	}


	/**
	 * Both tanks start with no fluid type; choosing a recipe through selectRecipe sets them up
	 * through the module.
	 */
	public final FluidTankNTM inputTank = new FluidTankNTM(Fluids.NONE, 4_000);
	public final FluidTankNTM outputTank = new FluidTankNTM(Fluids.NONE, 4_000);
	public final ModuleMachineBase assemblerModule;

	public TileEntityMachinePrecAss(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_PREC_ASS.get(), pos, state, 16, 1_000_000L);
		// range(4, 9) covers slots 4 to 12 and range(13, 3) covers 13 to 15, matching the slot
		// layout above. This is the only entry in modules(), so its state syncs first and saves
		// under "m0".
		assemblerModule = module(0, PrecAssRecipes.INSTANCE, range(4, 9), range(13, 3),
				new FluidTankNTM[] {inputTank}, new FluidTankNTM[] {outputTank});
	}

	@Override public String getDefaultName() { return "container.machinePrecAss"; }
	@Override protected ModuleMachineBase[] modules() { return new ModuleMachineBase[] {assemblerModule}; }
	@Override protected int[] upgradeSlots() { return new int[] {2, 3}; }

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePrecAss te) {
		// The base tick advances the arm animation from the synced working flag, then the sound
		// loop is updated for the same tick.
		TileEntityMachineProcessor.clientTick(level, pos, state, te);
		PrecisionAssemblerSoundHandler.tickLoop(te);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachinePrecAss(id, inventory, worldPosition);
	}
}
