/*
 * Turns the linked torus's plasma energy into HE, one for one, capped at MAX_PLASMA a tick. The HE
 * goes into a buffer that the power ports draw from. serverTick fills the buffer and hands power
 * out. clientTick turns the rotor from the plasmaEnergy synced by the parent class.
 */
package com.selnera.tileentity.machine.fusion;

import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Magnetohydrodynamic turbine: turns the torus plasma straight into power, one HE per TU, up to
 * 5,000,000 TU a tick. Its rotor turns with the load.
 */
public class TileEntityFusionMHDT extends TileEntityFusionPlasmaUser implements IEnergyProviderMK2 {

	/**
	 * Per-tick cap on plasma turned into HE. It also sets the rotor scale and the buffer size.
	 */
	public static final long MAX_PLASMA = 5_000_000L;

	public long power;
	public float rotor;
	public float prevRotor;

	public TileEntityFusionMHDT(BlockPos pos, BlockState state) {
		super(ModBlockEntities.FUSION_MHDT.get(), pos, state, 0);
	}

	@Override public String getDefaultName() { return "container.fusionMHDT"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFusionMHDT te) {
		long plasma = Math.min(MAX_PLASMA, te.drawPlasma(level, pos, state));
		// Any gain above the buffer is lost, not carried over.
		te.power = Math.min(te.getMaxPower(), te.power + plasma);
		te.setupPowerPorts(te.getPorts());
		// The ports are set up before handing out power, so a new neighbour can receive in the
		// same tick.
		te.providePower();
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityFusionMHDT te) {
		te.prevRotor = te.rotor;
		// Uses the uncapped plasma reading: 2,500,000 turns the rotor 15 degrees a tick, and
		// readings over MAX_PLASMA turn it faster than 30.
		te.rotor += 30F * te.plasmaEnergy / MAX_PLASMA;
		// Both angles shift together, so the blend between them stays smooth.
		if(te.rotor >= 360F) {
			te.rotor -= 360F;
			te.prevRotor -= 360F;
		}
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	/**
	 * Twenty ticks of output at the cap: 100,000,000 HE.
	 */
	@Override public long getMaxPower() { return MAX_PLASMA * 20; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
	}
}
