/*
 * Shared base for accelerator parts. Each subclass calls tickCooling once per server tick, which
 * charges power from slot 0, rejoins the ports around the block, and either spends 10 mB of cold
 * coolant to drop 5 K or warms the part 1 K toward ROOM. Subclass particle methods go through
 * operate(), which refuses when the part is too warm or short of power and otherwise takes the
 * cost. power, temperature and both coolant tanks are synced to clients and saved.
 */
package com.selnera.tileentity.machine.albion;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.DirPos;
import com.selnera.lib.Library;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A particle accelerator part that must be kept superconducting: cold perfluoromethyl flowing
 * through it pulls its temperature down to 20 K, and it warms toward room temperature without.
 * It works only while powered and at or below 123 K. Slot 0 holds the battery.
 */
public abstract class TileEntityCooledBase extends TileEntityMachineBase implements IEnergyReceiverMK2, IFluidStandardTransceiverMK2, MenuProvider {

	/**
	 * Warmest a part can get, and the temperature it starts at.
	 */
	public static final double ROOM = 300D;
	/**
	 * Highest temperature at which operate() allows work.
	 */
	public static final double WORKING = 123D;

	public final FluidTankNTM[] coolantTanks = {new FluidTankNTM(Fluids.PERFLUOROMETHYL_COLD, 4_000), new FluidTankNTM(Fluids.PERFLUOROMETHYL, 4_000)};
	public long power;
	/**
	 * A new part needs 36 cooled ticks to get from 300 K to 120 K, the first step at or below 123
	 * K. After 35 ticks it is still at 125 K.
	 */
	public double temperature = ROOM;

	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityCooledBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
		super(type, pos, state, slots);
	}

	/** Charges, cools and joins the networks; call once a tick. */
	protected void tickCooling() {
		// Slot 0 is the battery slot in every subclass.
		power = Library.chargeTEFromItems(inventory, 0, power, getMaxPower());
		setupAllPorts(getPorts());
		updatePortPIFIFO();
		// Cooling needs both 10 mB of cold coolant and 10 mB of room in the warm tank. If either
		// is missing, the part warms up instead.
		if(coolantTanks[0].getFill() >= 10 && coolantTanks[1].getFill() + 10 <= coolantTanks[1].getMaxFill()) {
			coolantTanks[0].setFill(coolantTanks[0].getFill() - 10);
			coolantTanks[1].setFill(coolantTanks[1].getFill() + 10);
			// Never drops below 20 K.
			temperature = Math.max(20D, temperature - 5D);
		} else {
			// Never rises above ROOM.
			temperature = Math.min(ROOM, temperature + 1D);
		}
		networkPackNT();
	}

	/** Whether the part can act on a particle now, paying the given power if so. */
	public boolean operate(long cost) {
		// On refusal nothing is charged. Temperature is checked before power.
		if(temperature > WORKING || power < cost) return false;
		power -= cost;
		return true;
	}

	public TilePort.PortDef[] getPorts() {
		// Computed once, since the ports depend only on worldPosition.
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	/**
	 * Derived from the same port list, so connections always match the ports set up in
	 * tickCooling.
	 */
	public DirPos[] getConPos() {
		return TilePort.PortDef.connections(getPorts());
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	/**
	 * Cold coolant comes in and warmed coolant goes out.
	 */
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {coolantTanks[0]}; }
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {coolantTanks[1]}; }
	@Override public FluidTankNTM[] getAllTanks() { return coolantTanks; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		// deserialize reads these fields in this same order.
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeDouble(temperature);
		coolantTanks[0].serialize(buf);
		coolantTanks[1].serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		temperature = buf.readDouble();
		coolantTanks[0].deserialize(buf);
		coolantTanks[1].deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		out.putDouble("temperature", temperature);
		coolantTanks[0].writeToNBT(out, "c0");
		coolantTanks[1].writeToNBT(out, "c1");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		// An older save without the key loads at room temperature and has to cool down again.
		temperature = in.getDoubleOr("temperature", ROOM);
		coolantTanks[0].readFromNBT(in, "c0");
		coolantTanks[1].readFromNBT(in, "c1");
	}
}
