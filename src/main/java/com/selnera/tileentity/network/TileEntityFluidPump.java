/*
 * Acts as both receiver and provider on one tank: it receives on its back side, provides on its
 * front, and in both directions only at exactly its own pressure. getDemand caps the fill at rate,
 * and getFluidAvailable caps what it offers at rate. Each server tick clears the type of an empty
 * tank, rebuilds the single port in front, calls updatePortFIFO, then calls networkPackNT. The
 * saved and synced fields must be read back in the order they were written.
 */
package com.selnera.tileentity.network;

import com.selnera.api.fluidmk2.IFluidDirectionalMK2;
import com.selnera.api.fluidmk2.IFluidProviderMK2;
import com.selnera.api.fluidmk2.IFluidReceiverMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.blocks.network.FluidPump;
import com.selnera.inventory.container.ContainerFluidPump;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModFluidNetBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;
import com.selnera.uninos.ConnectionPriority;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * An inline pump: takes fluid in at its back and hands it on at its front, at most
 * {@link #rate} mB a tick, at the set pressure and priority. Its buffer takes the type of the
 * first fluid that comes in and lets it go again once empty.
 */
public class TileEntityFluidPump extends TileEntityLoadedBase implements IFluidReceiverMK2, IFluidProviderMK2, IFluidDirectionalMK2, MenuProvider {

	public static final int MAX_RATE = 10_000;

	/**
	 * The capacity equals MAX_RATE, so any allowed rate fits in the buffer.
	 */
	public final FluidTankNTM tank = new FluidTankNTM(Fluids.NONE, MAX_RATE);
	/** mB passed on per tick. */
	public int rate = 1_000;
	/**
	 * The only pressure the pump accepts and offers; 0 by default.
	 */
	public int pressure;
	public ConnectionPriority priority = ConnectionPriority.NORMAL;

	public TileEntityFluidPump(BlockPos pos, BlockState state) {
		this(ModFluidNetBlockEntities.PUMP.get(), pos, state);
	}

	protected TileEntityFluidPump(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** The side fluid leaves through. */
	protected Direction front() {
		return getBlockState().hasProperty(FluidPump.FACING) ? getBlockState().getValue(FluidPump.FACING) : Direction.NORTH;
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFluidPump te) {
		te.serverTickPump();
	}

	protected void serverTickPump() {
		// An emptied buffer is free to take another fluid.
		if(tank.getFill() <= 0 && tank.getTankType() != Fluids.NONE) tank.setTankType(Fluids.NONE);
		Direction front = front();
		BlockPos port = worldPosition.relative(front);
		// The port is rebuilt each tick from the current facing, so rotating the block moves it.
		setupFluidPorts(new TilePort.PortDef[] {TilePort.PortDef.make(port.getX(), port.getY(), port.getZ(), ForgeDirection.getOrientation(front))});
		updatePortFIFO();
		networkPackNT(25);
	}

	/** Takes the settings a player sent; absent ones stay as they are. */
	public void setControlSettings(boolean hasRate, int rate, boolean hasPressure, int pressure, boolean hasPriority, @Nullable ConnectionPriority priority) {
		// Clamped to 0..MAX_RATE: 25000 becomes 10000, and -5 becomes 0.
		if(hasRate) this.rate = Math.max(0, Math.min(MAX_RATE, rate));
		if(hasPressure) this.pressure = Math.max(0, Math.min(IFluidUserMK2.HIGHEST_VALID_PRESSURE, pressure));
		// A null priority is ignored even when it is flagged as present.
		if(hasPriority && priority != null) this.priority = priority;
		setChanged();
	}

	@Override
	public Component getDisplayName() {
		return getBlockState().getBlock().getName();
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerFluidPump(id, inventory, this);
	}

	@Override
	public boolean canConnect(FluidType type, ForgeDirection dir) {
		ForgeDirection front = ForgeDirection.getOrientation(front());
		// Only the front and back sides connect, for any fluid type.
		return dir == front || dir == front.getOpposite();
	}

	@Override public boolean providesOn(ForgeDirection dir) { return dir == ForgeDirection.getOrientation(front()); }
	@Override public boolean receivesOn(ForgeDirection dir) { return dir == ForgeDirection.getOrientation(front()).getOpposite(); }

	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public long getDemand(FluidType type, int pressure) {
		// No demand at any other pressure, or for the NONE type.
		if(pressure != this.pressure || type == Fluids.NONE) return 0;
		// A tank holding another fluid refuses new fluid until it is empty.
		if(tank.getFill() > 0 && tank.getTankType() != type) return 0;
		// Demand is min(rate, capacity) minus fill, floored at 0: at rate 1000 and fill 400 it is
		// 600; if the rate drops to 300 with 400 stored, the demand is 0, not negative.
		return Math.max(0, Math.min(rate, tank.getMaxFill()) - tank.getFill());
	}

	@Override
	public long transferFluid(FluidType type, int pressure, long amount) {
		long demand = getDemand(type, pressure);
		if(demand <= 0) return amount;
		if(tank.getTankType() != type) tank.setTankType(type);
		// The cast holds because taken is at most demand, which is at most MAX_RATE; for example,
		// amount 1500 against demand 600 takes 600 and returns 900.
		int taken = (int) Math.min(amount, demand);
		tank.setFill(tank.getFill() + taken);
		return amount - taken;
	}

	@Override
	public long getFluidAvailable(FluidType type, int pressure) {
		// Offers up to rate mB of its own type at its pressure: with fill 800 and rate 1000 it
		// offers 800.
		return type == tank.getTankType() && pressure == this.pressure ? Math.min(tank.getFill(), rate) : 0;
	}

	@Override
	public void useUpFluid(FluidType type, int pressure, long amount) {
		// Floored at 0; the tank type is cleared on the next server tick once the tank is empty.
		tank.setFill((int) Math.max(0, tank.getFill() - amount));
	}

	@Override public int[] getProvidingPressureRange(FluidType type) { return new int[] {pressure, pressure}; }
	@Override public int[] getReceivingPressureRange(FluidType type) { return new int[] {pressure, pressure}; }
	@Override public ConnectionPriority getFluidPriority() { return priority; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		buf.writeInt(rate);
		buf.writeByte(pressure);
		buf.writeByte(priority.ordinal());
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		rate = buf.readInt();
		pressure = buf.readByte();
		// The ordinal written in serialize is read back as an index into VALUES.
		priority = ConnectionPriority.VALUES[buf.readByte()];
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		out.putInt("rate", rate);
		out.putInt("pressure", pressure);
		out.putInt("priority", priority.ordinal());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		// These defaults match the fields' initial values.
		rate = in.getIntOr("rate", 1_000);
		pressure = in.getIntOr("pressure", 0);
		// floorMod wraps any stored index into range, so -1 becomes the last value instead of
		// throwing.
		priority = ConnectionPriority.VALUES[Math.floorMod(in.getIntOr("priority", ConnectionPriority.NORMAL.ordinal()), ConnectionPriority.VALUES.length)];
	}
}
