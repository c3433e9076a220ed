/*
 * Runs one chemical-plant recipe module through the shared processor base, with three input and
 * three output fluid tanks. Each server tick first moves fluid between containers and tanks, then
 * runs the base tick, so fluid loaded this tick is available to the recipe in the same tick. Slots
 * 10-15 serve the input tanks and 16-21 the output tanks, one pair of slots per tank.
 */
package com.selnera.tileentity.machine;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.client.sound.ChemPlantSoundHandler;
import com.selnera.inventory.container.ContainerMachineChemicalPlant;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.ChemicalPlantRecipes;
import com.selnera.module.machine.ModuleMachineBase;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Chemical plant. Slots: 0 battery, 1 blueprint, 2-3 upgrades, 4-6 inputs, 7-9 outputs, 10-21
 * fluid containers (three in, three out for each side's tanks).
 */
public class TileEntityMachineChemicalPlant extends TileEntityMachineProcessor {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.CHEMPLANT_OPERATE.get();
	}


	public final FluidTankNTM[] inputTanks = {new FluidTankNTM(Fluids.NONE, 24_000), new FluidTankNTM(Fluids.NONE, 24_000), new FluidTankNTM(Fluids.NONE, 24_000)};
	public final FluidTankNTM[] outputTanks = {new FluidTankNTM(Fluids.NONE, 24_000), new FluidTankNTM(Fluids.NONE, 24_000), new FluidTankNTM(Fluids.NONE, 24_000)};
	public final ModuleMachineBase chemplantModule;

	public TileEntityMachineChemicalPlant(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_CHEMICAL_PLANT.get(), pos, state, 22, 100_000L);
		// Module 0 takes items from slots 4-6 and puts products in slots 7-9, using all three
		// tanks on each side.
		chemplantModule = module(0, ChemicalPlantRecipes.INSTANCE, range(4, 3), range(7, 3), inputTanks, outputTanks);
	}

	@Override public String getDefaultName() { return "container.machineChemicalPlant"; }
	/**
	 * Returns a new one-element array on every call.
	 */
	@Override protected ModuleMachineBase[] modules() { return new ModuleMachineBase[] {chemplantModule}; }
	@Override protected int[] upgradeSlots() { return new int[] {2, 3}; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineChemicalPlant te) {
		for(int i = 0; i < 3; i++) {
			// Tank i pairs with slots 10+i and 13+i for loading, and with slots 16+i and 19+i for
			// unloading.
			MachineFluidContainerIO.load(te.inputTanks[i], te.inventory, 10 + i, 13 + i);
			MachineFluidContainerIO.unload(te.outputTanks[i], te.inventory, 16 + i, 19 + i);
		}
		TileEntityMachineProcessor.serverTick(level, pos, state, te);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineChemicalPlant te) {
		TileEntityMachineProcessor.clientTick(level, pos, state, te);
		ChemPlantSoundHandler.tickLoop(te);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineChemicalPlant(id, inventory, this);
	}
}
