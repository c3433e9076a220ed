/*
 * Electric groundwater pump that takes power through its ports into a 10,000 HE buffer and pays
 * 1,000 HE for each tick it pumps, adding GroundwaterPumps.electricSpeed per tick to a 1,024,000
 * mB tank.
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

/** Electric groundwater pump: 1,000 HE a tick. */
public class TileEntityMachinePumpElectric extends TileEntityMachinePumpBase implements IEnergyReceiverMK2 {

	public static final long CONSUMPTION = 1_000L;
	public long power;

	public TileEntityMachinePumpElectric(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_PUMP_ELECTRIC.get(), pos, state, 1_024_000);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePumpElectric te) {
		// Power ports are handled before tickPump, so energy received this tick can pay for this
		// tick's pumping.
		te.setupPowerPorts(te.getPorts());
		te.updateAllPorts();
		te.tickPump(level, pos);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePumpElectric te) {
		TileEntityMachinePumpBase.clientTick(level, pos, state, te);
	}

	@Override
	protected boolean canOperate() {
		// Only paid when the full 1,000 HE is there; a full 10,000 HE buffer covers ten ticks of
		// pumping.
		if(power < CONSUMPTION) return false;
		power -= CONSUMPTION;
		return true;
	}

	@Override protected int pumpSpeed() { return GroundwaterPumps.electricSpeed; }
	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return 10_000L; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Written after the base fields; deserialize reads it back in the same position.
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
