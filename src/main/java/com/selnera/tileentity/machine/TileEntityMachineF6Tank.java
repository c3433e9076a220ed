/*
 * Base for single-fluid tanks: a subclass supplies the block entity type and fixed fluid, and the
 * tank both sends and receives that fluid. Each server tick moves fluid between the container
 * slots and the tank, sets up the ports around the block, runs the port FIFO step and syncs to
 * clients.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.container.ContainerMachineF6Tank;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A hexafluoride tank: 64,000 mB of one fixed fluid, buffering the network. Slots: 0-1 fill from
 * containers, 2-3 drain into them.
 */
public abstract class TileEntityMachineF6Tank extends TileEntityMachineBase implements IFluidStandardTransceiverMK2, MenuProvider {

	public final FluidTankNTM tank;

	/**
	 * Built on first use from the block position and reused after that.
	 */
	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityMachineF6Tank(BlockEntityType<?> type, BlockPos pos, BlockState state, FluidType fluid) {
		super(type, pos, state, 4);
		// The fluid is fixed at construction; nothing here changes the tank's type.
		tank = new FluidTankNTM(fluid, 64_000);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineF6Tank te) {
		te.tank.loadTank(0, 1, te.inventory);
		te.tank.unloadTank(2, 3, te.inventory);
		// The cached ports are passed in every tick, so the port shape is computed only once.
		te.setupFluidPorts(te.getPorts());
		te.updatePortFIFO();
		te.networkPackNT();
	}

	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	@Override public FluidTankNTM[] getSendingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public Component getDisplayName() {
		// The title is the translation of getName.
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineF6Tank(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
	}
}
