/*
 * Builds a single-lane assembler on the shared processor base: one module takes twelve input slots
 * starting at slot 4 and puts its product into slot 16, with one input and one output fluid tank.
 * The base drives ticking, power and upgrades; this class only wires the slots, tanks and menu,
 * and adds the looping sound on the client.
 */
package com.selnera.tileentity.machine;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.client.sound.AssemblerSoundHandler;
import com.selnera.inventory.container.ContainerMachineAssemblyMachine;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.AssemblyMachineRecipes;
import com.selnera.module.machine.ModuleMachineBase;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Assembly machine. Slots: 0 battery, 1 blueprint, 2-3 upgrades, 4-15 inputs, 16 output. */
public class TileEntityMachineAssemblyMachine extends TileEntityMachineProcessor {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.ASSEMBLER_OPERATE.get();
	}


	public final FluidTankNTM inputTank = new FluidTankNTM(Fluids.NONE, 4_000);
	public final FluidTankNTM outputTank = new FluidTankNTM(Fluids.NONE, 4_000);
	public final ModuleMachineBase assemblerModule;
	/** The same module, as the menu reads its progress. */
	public final ModuleMachineBase recipeModule;

	public TileEntityMachineAssemblyMachine(BlockPos pos, BlockState state) {
		// 17 slots cover indices 0-16; the buffer holds 100,000.
		super(ModBlockEntities.MACHINE_ASSEMBLY_MACHINE.get(), pos, state, 17, 100_000L);
		assemblerModule = module(0, AssemblyMachineRecipes.INSTANCE, range(4, 12), new int[] {16},
				new FluidTankNTM[] {inputTank}, new FluidTankNTM[] {outputTank});
		// The same object under a second name, so both fields always report the same progress.
		recipeModule = assemblerModule;
	}

	@Override public String getDefaultName() { return "container.machineAssemblyMachine"; }
	/**
	 * A new one-element array on each call, wrapping the single module.
	 */
	@Override protected ModuleMachineBase[] modules() { return new ModuleMachineBase[] {assemblerModule}; }
	@Override protected int[] upgradeSlots() { return new int[] {2, 3}; }

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineAssemblyMachine te) {
		TileEntityMachineProcessor.clientTick(level, pos, state, te);
		// The sound loop is ticked after the base client tick has updated the machine's state.
		AssemblerSoundHandler.tickLoop(te);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineAssemblyMachine(id, inventory, worldPosition);
	}
}
