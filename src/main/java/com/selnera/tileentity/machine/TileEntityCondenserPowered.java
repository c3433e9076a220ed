/*
 * Each server tick turns steam from tank 0 into water in tank 1. The amount is limited by stored
 * power, by what tank 0 holds and by the room left in tank 1. Power ports are set up before the
 * conversion and fluid ports after it. Any conversion sets waterTimer to 20, and clientTick spins
 * the fans while that timer is above zero. Power is added after the parent's fields in both the
 * network packet and the saved data.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Powered condenser: a fan-driven condenser with 1,000,000 mB tanks that needs 10 HE for every
 * 1,000 mB of steam it condenses; the fans spin while it works.
 */
public class TileEntityCondenserPowered extends TileEntityCondenser implements IEnergyReceiverMK2 {

	public static final long MAX_POWER = 10_000_000L;

	public long power;
	public float spin;
	public float lastSpin;

	public TileEntityCondenserPowered(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_CONDENSER_POWERED.get(), pos, state, 1_000_000, 1_000_000);
	}

	@Override
	public String getDefaultName() {
		return "block.hbm.machine_condenser_powered";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCondenserPowered te) {
		te.setupPowerPorts(te.getPorts());
		// Each HE pays for 100 mB, so 5 HE allows 500 mB. The long product is clamped before the
		// int cast so a large store cannot wrap to a negative value.
		int affordable = (int) Math.min(Integer.MAX_VALUE, te.power * 100);
		// For example, 800 mB of steam and 300 mB of free room with 5 HE stored gives convert =
		// min(500, min(800, 300)) = 300.
		int convert = Math.min(affordable, Math.min(te.tanks[0].getFill(), te.tanks[1].getMaxFill() - te.tanks[1].getFill()));
		if(te.waterTimer > 0) te.waterTimer--;
		if(convert > 0) {
			te.tanks[0].setFill(te.tanks[0].getFill() - convert);
			te.tanks[1].setFill(te.tanks[1].getFill() + convert);
			// This charges 1 HE per 100 mB, rounded down, with a minimum of 1: 300 mB costs 3 HE
			// and 50 mB costs 1 HE. Because convert never exceeds power * 100, this never drives
			// power below zero.
			te.power -= Math.max(1, convert / 100);
			// The timer is decremented once per tick above, so it stays positive for 20 ticks
			// after the last conversion.
			te.waterTimer = 20;
		}
		te.setupFluidPorts(te.getPorts());
		te.updatePortPIFIFO();
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityCondenserPowered te) {
		// lastSpin keeps the previous angle so rendering can blend between the two values.
		te.lastSpin = te.spin;
		if(te.waterTimer > 0) te.spin += 30F;
		// Both angles drop by 360 together, so their 30-degree gap survives the wrap. For example,
		// 330 and 360 become -30 and 0 instead of jumping by a full turn.
		if(te.spin >= 360F) {
			te.spin -= 360F;
			te.lastSpin -= 360F;
		}
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// This write must stay in step with the read in deserialize.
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
