/*
 * Raises fluid pressure by one step. The input tank holds fluid at pressure compression minus one,
 * and the output tank holds the same type at compression. Each server tick moves what fits, at a
 * power cost that grows with compression squared. The screen sets compression and serverTick reads
 * it. The synced tanks, compression and isOn drive the fan and piston animation in clientTick.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.container.ContainerCompressor;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fluid compressor: raises the fluid piped in to the chosen pressure, 1,000 mB a tick at most, for
 * power that grows with the pressure step. Slots: 0 fluid identifier, 1 battery, 2-3 upgrades.
 */
public abstract class TileEntityMachineCompressorBase extends TileEntityPoweredMachine implements IFluidStandardTransceiverMK2 {

	public static final int RATE = 1_000;

	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.NONE, 16_000), new FluidTankNTM(Fluids.NONE, 16_000).withPressure(1)};
	/**
	 * Output pressure, 1 to 5 when set from the screen; the input tank runs one step below it.
	 */
	public int compression = 1;
	public boolean isOn;
	public float fanSpin;
	public float prevFanSpin;
	public float piston;
	public float prevPiston;

	protected TileEntityMachineCompressorBase(BlockEntityType<?> type, BlockPos pos, BlockState state, long maxPower) {
		super(type, pos, state, 4, maxPower);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCompressorBase te) {
		te.updatePower(1);
		// Slot 0 sets the input type and the output copies it every tick, so moved fluid keeps its
		// type.
		te.tanks[0].setType(0, 0, te.inventory);
		te.tanks[1].setTankType(te.tanks[0].getTankType());
		te.tanks[0].withPressure(te.compression - 1);
		te.tanks[1].withPressure(te.compression);
		// Cost is 100 times compression squared: compression 3 costs 900 a tick, and compression 5
		// costs 2,500.
		long cost = 100L * te.compression * te.compression;
		// Takes the least of 1,000, the input's fill and the output's free room: an input of 5,000
		// and an output at 15,500 of 16,000 moves 500.
		int moved = Math.min(RATE, Math.min(te.tanks[0].getFill(), te.tanks[1].getMaxFill() - te.tanks[1].getFill()));
		// If power is short nothing moves at all; there is no partial transfer.
		te.isOn = moved > 0 && te.power >= cost;
		if(te.isOn) {
			te.power -= cost;
			te.tanks[0].setFill(te.tanks[0].getFill() - moved);
			te.tanks[1].setFill(te.tanks[1].getFill() + moved);
		}
		te.networkPackNT();
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineCompressorBase te) {
		te.prevFanSpin = te.fanSpin;
		te.prevPiston = te.piston;
		if(te.isOn) {
			te.fanSpin += 15F;
			te.piston = (float) (Math.sin(level.getGameTime() * 0.3) * 0.5 + 0.5);
		}
		// Both angles drop by 360 together, so the step from prev to current stays 15 and the
		// interpolated fan never jumps backwards.
		if(te.fanSpin >= 360F) {
			te.fanSpin -= 360F;
			te.prevFanSpin -= 360F;
		}
	}

	/** The pressure the input is taken at, 0 to 4 as the screen's buttons send it; the output is one step higher. */
	public void setControlCompression(int compression) {
		// Clamps to 0..4 and adds one, so a button value of 2 gives compression 3: input pressure
		// 2, output pressure 3.
		this.compression = Math.max(0, Math.min(4, compression)) + 1;
		setChanged();
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tanks[1]}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tanks[0]}; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerCompressor(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
		buf.writeInt(compression);
		buf.writeBoolean(isOn);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
		compression = buf.readInt();
		isOn = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tanks[0].writeToNBT(out, "0");
		tanks[1].writeToNBT(out, "1");
		out.putInt("compression", compression);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "0");
		tanks[1].readFromNBT(in, "1");
		// A missing, zero or negative value becomes 1, which keeps the input pressure at 0 or
		// more; isOn is not saved, because serverTick recomputes it.
		compression = Math.max(1, in.getIntOr("compression", 1));
	}
}
