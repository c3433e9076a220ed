/*
 * A turbine subclass that sets the figures the shared base runs on: an intake of up to 1,000,000 a
 * tick converted at 0.85. It also supplies its own looping sound and a port layout built once from
 * endPorts(5).
 */
package com.selnera.tileentity.machine;

import com.selnera.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;

import com.selnera.tileentity.ModPowerGenBlockEntities;
import com.selnera.tileentity.TilePort;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The Leviathan: a huge steam turbine, up to 1,000,000 mB of steam a tick at 85%. */
public class TileEntityChungus extends TileEntityTurbineBase {

	@Override
	protected SoundEvent loopSound() {
		return ModSounds.CHUNGUS_TURBINE.get();
	}


	public TileEntityChungus(BlockPos pos, BlockState state) {
		super(ModPowerGenBlockEntities.CHUNGUS.get(), pos, state, 0, 1_000_000_000, 1_000_000_000);
	}

	@Override public String getDefaultName() { return "container.chungus"; }
	@Override protected int maxIntake() { return 1_000_000; }
	@Override protected double efficiency() { return 0.85D; }
	@Override public long getMaxPower() { return Long.MAX_VALUE / 100; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityChungus te) {
		te.runTurbine();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityChungus te) {
		// Runs the base's client tick first, then ticks ChungusSound with this turbine.
		TileEntityTurbineBase.clientTick(level, pos, state, te);
		com.selnera.client.ChungusSound.tick(te);
	}

	@Override
	public TilePort.PortDef[] getPorts() {
		// Built on the first call and reused after that.
		if(cachedPorts == null) cachedPorts = endPorts(5);
		return cachedPorts;
	}
}
