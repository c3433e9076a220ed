/*
 * Industrial steam turbine that runs the base turbine logic on the server, with a 24,000 intake
 * per tick, 0.9 efficiency and a 500,000,000 power cap. On the client, the base tick runs before
 * the loop sound is updated.
 */
package com.selnera.tileentity.machine;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.client.sound.IndustrialTurbineSoundHandler;
import com.selnera.tileentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Industrial steam turbine: up to 24,000 mB of steam a tick at 90%. */
public class TileEntityMachineIndustrialTurbine extends TileEntityTurbineBase {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.INDUSTRIAL_TURBINE.get();
	}


	public TileEntityMachineIndustrialTurbine(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_INDUSTRIAL_TURBINE.get(), pos, state, 0, 512_000, 10_240_000);
	}

	@Override public String getDefaultName() { return "container.machineIndustrialTurbine"; }
	@Override protected int maxIntake() { return 24_000; }
	@Override protected double efficiency() { return 0.9D; }
	@Override public long getMaxPower() { return 500_000_000L; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineIndustrialTurbine te) {
		te.runTurbine();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineIndustrialTurbine te) {
		// The base client tick runs first so the sound handler sees this tick's state.
		TileEntityTurbineBase.clientTick(level, pos, state, te);
		IndustrialTurbineSoundHandler.tickLoop(te);
	}

	/** Keeps turbines placed side by side from sounding in step. */
	public int getAudioDesync() {
		// Takes the low 16 bits of the packed position modulo 20, giving an offset from 0 to 19
		// that differs between nearby blocks.
		return (int) ((worldPosition.asLong() & 0xFFFF) % 20);
	}
}
