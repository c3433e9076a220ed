/*
 * Each server tick charges from slot 0, joins the ports around the drill and advances a timer.
 * When the timer reaches getDelay and power covers getPowerReq, the drill pays and runs step. step
 * inspects the block depth + 1 below: on oil ore it pumps oil and gas into the two tanks,
 * otherwise it lays a pipe and goes one deeper unless it hits bedrock. Subclasses supply the
 * power, delay and yields. Depth and tanks are saved; clients receive power and tanks.
 */
package com.selnera.tileentity.machine.oil;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModOilBlocks;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.Library;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An oil drill. It sinks a pipe one block at a time until it strikes an oil deposit, then pumps oil
 * and gas from it; every so often a deposit runs dry and the drill looks deeper. Slot 0 holds the
 * battery.
 */
public abstract class TileEntityOilDrillBase extends TileEntityMachineBase implements IEnergyReceiverMK2, IFluidStandardSenderMK2 {

	/**
	 * Tank 0 holds oil and tank 1 holds gas. Both are returned as sending tanks, so the ports draw
	 * from both.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.OIL, 64_000), new FluidTankNTM(Fluids.GAS, 64_000)};
	public long power;
	/** Depth the pipe has reached below the drill. */
	public int depth;
	/**
	 * The timer is not saved, so it starts from zero after a reload.
	 */
	protected int timer;

	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityOilDrillBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
		super(type, pos, state, slots);
	}

	public abstract long getMaxPower();

	/** Power a drilling or pumping step costs. */
	public abstract long getPowerReq();

	/** Ticks between two steps. */
	public abstract int getDelay();

	/** Oil and gas one pumping step yields. */
	protected abstract int oilPerStep();

	protected abstract int gasPerStep();

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityOilDrillBase te) {
		te.power = Library.chargeTEFromItems(te.inventory, 0, te.power, te.getMaxPower());
		te.setupAllPorts(te.getPorts());
		te.updatePortPIFIFO();
		// The timer keeps climbing while power is short, so once it has reached the delay, the
		// step fires on the first tick that power suffices. With delay 20 and enough power, a step
		// runs every 20 ticks.
		if(++te.timer >= te.getDelay() && te.power >= te.getPowerReq()) {
			te.timer = 0;
			te.power -= te.getPowerReq();
			te.step(level, pos);
		}
		te.networkPackNT();
	}

	/** Pumps the deposit the pipe stands on, or drills one block further. */
	protected void step(Level level, BlockPos pos) {
		// With depth 0 this is the block directly below the drill, and each pipe laid moves the
		// check one block down.
		BlockPos below = pos.below(depth + 1);
		// Nothing is drilled at or below the world's minimum Y, although the power for the step
		// was already paid.
		if(below.getY() <= level.getMinY()) return;
		BlockState bottom = level.getBlockState(below);
		if(bottom.is(ModOilBlocks.ore_oil.get())) {
			// The fill is capped at the tank size, so any yield beyond it is lost. For example,
			// 63,900 + 500 gives 64,000.
			tanks[0].setFill(Math.min(tanks[0].getMaxFill(), tanks[0].getFill() + oilPerStep()));
			tanks[1].setFill(Math.min(tanks[1].getMaxFill(), tanks[1].getFill() + gasPerStep()));
			// There is a 1 in 100 chance per pumping step that the ore becomes empty ore. That
			// block is no longer ore_oil and is not bedrock, so the next step replaces it with a
			// pipe and drills deeper.
			if(level.getRandom().nextInt(100) == 0) level.setBlockAndUpdate(below, ModBlocks.ore_oil_empty.get().defaultBlockState());
		} else if(!bottom.is(Blocks.BEDROCK)) {
			level.setBlockAndUpdate(below, ModOilBlocks.oil_pipe.get().defaultBlockState());
			depth++;
		}
	}

	public TilePort.PortDef[] getPorts() {
		// The ports are computed on first use from the drill's position and reused afterwards.
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	public long getPowerScaled(long scale) {
		// For example, a power of 50,000 against a maximum of 100,000 with scale 50 gives 25.
		return power * scale / getMaxPower();
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public FluidTankNTM[] getSendingTanks() { return tanks; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		// Depth is saved to disk but is not part of serialize, so clients do not receive it.
		out.putInt("depth", depth);
		tanks[0].writeToNBT(out, "oil");
		tanks[1].writeToNBT(out, "gas");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		depth = in.getIntOr("depth", 0);
		tanks[0].readFromNBT(in, "oil");
		tanks[1].readFromNBT(in, "gas");
	}
}
