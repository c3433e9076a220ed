/*
 * Runs the selected fusion recipe while klystrons feed it enough KyU, and holds plasma energy for
 * the parts that draw on it. Klystrons add their KyU through addKyU during the tick. On its own
 * tick the torus copies that total into klystronEnergySync, resets it, and compares it with the
 * recipe's ignition value. When it processes, plasmaEnergy is set to the recipe's output
 * temperature; otherwise it decays by a tenth each tick. Clients get plasmaEnergy and the KyU
 * total for display and magnet spin, and only plasmaEnergy is saved.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.inventory.container.ContainerFusionTorus;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.FusionRecipe;
import com.selnera.inventory.recipes.FusionRecipes;
import com.selnera.module.machine.ModuleMachineBase;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.machine.TileEntityMachineProcessor;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The fusion torus. Its recipe runs only while the klystrons feed it at least the recipe's ignition
 * energy; while it runs, its plasma holds the recipe's output temperature for the parts around it
 * to draw on. Slots: 0 battery, 1 blueprint, 2-4 outputs.
 */
public class TileEntityFusionTorus extends TileEntityMachineProcessor {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.FUSION_REACTOR_RUNNING.get();
	}


	/**
	 * Three fluid input tanks and one fluid output tank, all untyped until used.
	 */
	public final FluidTankNTM[] inputTanks = {new FluidTankNTM(Fluids.NONE, 16_000), new FluidTankNTM(Fluids.NONE, 16_000), new FluidTankNTM(Fluids.NONE, 16_000)};
	public final FluidTankNTM[] outputTanks = {new FluidTankNTM(Fluids.NONE, 16_000)};
	public final ModuleMachineBase fusionModule;
	/** Plasma energy the torus holds right now. */
	public long plasmaEnergy;
	/**
	 * KyU gathered since the torus's last tick. It is never saved.
	 */
	private long klystronEnergy;
	/**
	 * The total gathered before the latest tick, kept for the ignition check and for display.
	 */
	private long klystronEnergySync;
	/** How fast the magnets spin, for the sound: up to 30 while fusing. */
	public float magnetSpeed;

	public TileEntityFusionTorus(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FUSION_TORUS.get(), pos, state, 5, 10_000_000L);
		// No item inputs. Item outputs start at slot 2, and the fluid tanks are the recipe's
		// inputs and outputs.
		fusionModule = module(0, FusionRecipes.INSTANCE, new int[0], range(2, 3), inputTanks, outputTanks);
	}

	@Override public String getDefaultName() { return "container.fusionTorus"; }
	@Override protected ModuleMachineBase[] modules() { return new ModuleMachineBase[] {fusionModule}; }
	@Override protected int portRadius() { return 7; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFusionTorus te) {
		te.klystronEnergySync = te.klystronEnergy;
		// Reset after the copy, so that KyU counts for one tick only and klystrons must keep
		// delivering.
		te.klystronEnergy = 0;
		boolean ignited = te.fusionModule.getRecipe() instanceof FusionRecipe recipe && te.klystronEnergySync >= recipe.ignitionTemp;
		if(ignited) {
			TileEntityMachineProcessor.serverTick(level, pos, state, te);
		} else {
			te.didProcess = false;
			te.networkPackNT();
		}
		// Integer decay when not processing: 1,000 falls to 900 and then 810. Small values reach
		// 0, since 1 * 9 / 10 is 0.
		if(te.didProcess && te.fusionModule.getRecipe() instanceof FusionRecipe recipe) te.plasmaEnergy = recipe.outputTemp;
		else te.plasmaEnergy = te.plasmaEnergy * 9 / 10;
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityFusionTorus te) {
		TileEntityMachineProcessor.clientTick(level, pos, state, te);
		float target = te.didProcess ? 30F : 0F;
		// Closes 5% of the gap to the target each tick. Below 0.01 it snaps to 0, so the spin-down
		// ends.
		te.magnetSpeed += (target - te.magnetSpeed) * 0.05F;
		if(te.magnetSpeed < 0.01F) te.magnetSpeed = 0F;
		com.selnera.client.FusionSound.tick(te);
	}

	/** A klystron's delivery for this tick. */
	public void addKyU(long kyu) {
		// Sums every delivery, so several klystrons on one torus add together.
		klystronEnergy += kyu;
	}

	public long klystronEnergySync() {
		return klystronEnergySync;
	}

	public void setSelectedRecipe(String recipe) {
		selectRecipe(recipe);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerFusionTorus(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(plasmaEnergy);
		buf.writeLong(klystronEnergySync);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		plasmaEnergy = buf.readLong();
		klystronEnergySync = buf.readLong();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("plasmaEnergy", plasmaEnergy);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		plasmaEnergy = in.getLongOr("plasmaEnergy", 0L);
	}
}
