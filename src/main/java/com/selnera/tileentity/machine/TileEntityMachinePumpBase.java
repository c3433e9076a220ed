/*
 * Base for groundwater pumps. Each server tick checks the pump's height and the solid column under
 * it, and lets the subclass pay its running cost through canOperate(). It then adds pumpSpeed() of
 * water to the tank and pushes water out through the ports around it. The tank, onGround and
 * operational are synced to clients, where operational spins the rotor; only the water tank is
 * saved. Subclasses call tickPump from their server tick after handling any ports of their own.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A groundwater pump: below the configured ground height, with the configured depth of solid
 * ground under it, it draws water from the ground and pipes it out.
 */
public abstract class TileEntityMachinePumpBase extends TileEntityLoadedBase implements IFluidStandardSenderMK2, PumpAnimationState {

	public final FluidTankNTM water;
	public boolean onGround;
	public boolean operational;
	public float rotor;
	public float lastRotor;

	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityMachinePumpBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity) {
		super(type, pos, state);
		water = new FluidTankNTM(Fluids.WATER, capacity);
	}

	/** Whether the pump can run this tick, paying whatever it runs on. */
	protected abstract boolean canOperate();

	protected abstract int pumpSpeed();

	protected void tickPump(Level level, BlockPos pos) {
		// The pump must sit at or below GroundwaterPumps.groundHeight and have groundDepth solid
		// blocks under it.
		onGround = pos.getY() <= GroundwaterPumps.groundHeight && solidGroundBelow(level, pos);
		// canOperate() comes last so the running cost is only paid when the pump is on ground and
		// the tank has room.
		operational = onGround && water.getFill() < water.getMaxFill() && canOperate();
		// Fill is capped at the tank's capacity, so the last tick before full may add less than
		// pumpSpeed().
		if(operational) water.setFill(Math.min(water.getMaxFill(), water.getFill() + pumpSpeed()));
		setupFluidPorts(getPorts());
		updatePortFIFO();
		networkPackNT();
	}

	private boolean solidGroundBelow(Level level, BlockPos pos) {
		for(int i = 1; i <= GroundwaterPumps.groundDepth; i++) {
			// Checks the blocks 1 to groundDepth below; a depth of zero or less passes with no
			// check.
			if(!level.getBlockState(pos.below(i)).isSolid()) return false;
		}
		return true;
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachinePumpBase te) {
		te.lastRotor = te.rotor;
		if(te.operational) te.rotor += 10F;
		// Both values drop by 360 together so their difference survives the wrap; 355 then 365
		// becomes -5 then 5.
		if(te.rotor >= 360F) {
			te.rotor -= 360F;
			te.lastRotor -= 360F;
		}
	}

	public TilePort.PortDef[] getPorts() {
		// The layout comes from TilePortShapes.around and is cached after the first call.
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override public float getRotor() { return rotor; }
	@Override public float getLastRotor() { return lastRotor; }
	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {water}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {water}; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		water.serialize(buf);
		buf.writeBoolean(onGround);
		buf.writeBoolean(operational);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		water.deserialize(buf);
		onGround = buf.readBoolean();
		operational = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Only the water tank is saved; onGround and operational are worked out again each tick.
		water.writeToNBT(out, "water");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		water.readFromNBT(in, "water");
	}
}
