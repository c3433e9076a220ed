package com.selnera.tileentity.machine.oil;

import com.selnera.tileentity.machine.MachineAudio;
import com.selnera.blockentity.AudioLoop;
import com.selnera.sound.SoundHandle;
import net.minecraft.sounds.SoundEvent;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A fluid processing step of the oil chain: tanks[0] is the feed, the rest take the products. Each
 * operation turns a fixed amount of feed into the recipe's products, paid for in power when the
 * machine needs any. Slot 0, if the machine has slots, holds the battery.
 */
public abstract class TileEntityOilProcessorBase extends TileEntityMachineBase implements IEnergyReceiverMK2, IFluidStandardTransceiverMK2, AudioLoop {

	private final MachineAudio audio = new MachineAudio(this, this::loopSound, loopHeight(), loopRange());

	/** The machine's running sound; null for a silent machine. */
	protected SoundEvent loopSound() {
		return null;
	}

	protected float loopHeight() {
		return 1F;
	}

	protected float loopRange() {
		return 10F;
	}

	@Override public void audioLoop(boolean playing, float volume) { audio.loop(playing, volume); }
	@Override public void audioLoop(boolean playing, float volume, float pitch) { audio.loop(playing, volume, pitch); }
	@Override public SoundHandle createAudioLoop() { return audio.create(); }


	public final FluidTankNTM[] tanks;
	public long power;
	protected final long maxPower;
	/** Whether the last processing tick ran at least one operation; drives the loop sound. */
	public boolean operating;

	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityOilProcessorBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots, long maxPower, int... capacities) {
		super(type, pos, state, slots);
		this.maxPower = maxPower;
		tanks = new FluidTankNTM[capacities.length];
		for(int i = 0; i < capacities.length; i++) tanks[i] = new FluidTankNTM(Fluids.NONE, capacities[i]);
	}

	/** Feed used by one operation, in mB. */
	protected abstract int feedPerOperation();

	/** The products of one operation of the given feed, one per output tank, or null for none. */
	protected abstract FluidStack[] products(FluidType feed);

	/** Power one operation costs. */
	protected long powerPerOperation() {
		return 0L;
	}

	/** Runs up to the given number of operations; returns how many ran. */
	protected int process(int maxOperations) {
		if(inventorySize() > 0) power = Library.chargeTEFromItems(inventory, 0, power, maxPower);
		FluidStack[] out = products(tanks[0].getTankType());
		if(out == null) {
			operating = false;
			return 0;
		}
		int done = 0;
		while(done < maxOperations && tanks[0].getFill() >= feedPerOperation() && power >= powerPerOperation() && fits(out)) {
			tanks[0].setFill(tanks[0].getFill() - feedPerOperation());
			power -= powerPerOperation();
			for(int i = 0; i < out.length; i++) {
				if(out[i] == null) continue;
				FluidTankNTM tank = tanks[i + 1];
				if(tank.getTankType() != out[i].type) tank.setTankType(out[i].type);
				tank.setFill(tank.getFill() + out[i].fill);
			}
			done++;
		}
		operating = done > 0;
		return done;
	}

	private boolean fits(FluidStack[] out) {
		for(int i = 0; i < out.length; i++) {
			if(out[i] == null) continue;
			FluidTankNTM tank = tanks[i + 1];
			if(tank.getTankType() != out[i].type && tank.getFill() > 0) return false;
			if(tank.getFill() + out[i].fill > tank.getMaxFill()) return false;
		}
		return true;
	}

	private int inventorySize() {
		return inventory.getSlots();
	}

	/** Joins the pipes and shares the state; call once a tick after processing. */
	protected void finishTick() {
		setupAllPorts(getPorts());
		updatePortPIFIFO();
		networkPackNT();
	}

	/** Ports in the middle of the four sides, r blocks out from the core. */
	protected TilePort.PortDef[] ring(int r) {
		int x = worldPosition.getX();
		int y = worldPosition.getY();
		int z = worldPosition.getZ();
		return new TilePort.PortDef[] {
			TilePort.PortDef.make(x + r, y, z, ForgeDirection.EAST),
			TilePort.PortDef.make(x - r, y, z, ForgeDirection.WEST),
			TilePort.PortDef.make(x, y, z + r, ForgeDirection.SOUTH),
			TilePort.PortDef.make(x, y, z - r, ForgeDirection.NORTH)
		};
	}

	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) cachedPorts = ring(1);
		return cachedPorts;
	}

	/** Whether the loop sound should play this tick. */
	public boolean tickSound() {
		return operating;
	}

	public long getPowerScaled(long scale) {
		return maxPower <= 0 ? 0 : power * scale / maxPower;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return maxPower; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getSendingTanks() { return Arrays.copyOfRange(tanks, 1, tanks.length); }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeBoolean(operating);
		for(FluidTankNTM tank : tanks) tank.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		operating = buf.readBoolean();
		for(FluidTankNTM tank : tanks) tank.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		for(int i = 0; i < tanks.length; i++) tanks[i].writeToNBT(out, "t" + i);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		for(int i = 0; i < tanks.length; i++) tanks[i].readFromNBT(in, "t" + i);
	}
}
