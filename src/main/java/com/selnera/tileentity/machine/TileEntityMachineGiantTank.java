/*
 * Base for giant fluid tanks whose server tick reads the identifier slots and moves fluid between
 * containers and the tank. Unless the mode is 3, it also links to the fluid network through four
 * ports that sit radius blocks from the core on each horizontal side. The mode decides which of
 * the tank lists report the tank, which sets whether the network fills, drains, or both. The ports
 * are computed once and cached. Tank and mode are synced to clients and saved.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.inventory.container.ContainerMachineGiantTank;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.lib.ForgeDirection;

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
 * A giant fluid tank. Slots: 0-1 identifier, 2-3 fill from containers, 4-5 drain into them. The
 * mode decides whether it takes (0), holds (1), gives (2) or ignores (3) the network.
 */
public abstract class TileEntityMachineGiantTank extends TileEntityMachineBase implements IFluidStandardTransceiverMK2, MenuProvider {

	/**
	 * Starts with no fluid type; capacity comes from the subclass.
	 */
	public final FluidTankNTM tankNew;
	public short mode;

	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityMachineGiantTank(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity) {
		// Six slots: 0-1 identifier, 2-3 fill, 4-5 drain.
		super(type, pos, state, 6);
		tankNew = new FluidTankNTM(Fluids.NONE, capacity);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineGiantTank te) {
		te.tankNew.setType(0, 1, te.inventory);
		te.tankNew.loadTank(2, 3, te.inventory);
		te.tankNew.unloadTank(4, 5, te.inventory);
		// In mode 3 no ports are set up, so the network neither fills nor drains the tank.
		if(te.mode != 3) {
			te.setupFluidPorts(te.getPorts());
			te.updatePortFIFO();
		}
		// Marked changed and synced on every tick, whatever moved.
		te.setChanged();
		te.networkPackNT();
	}

	public void setTankType(FluidType type) {
		tankNew.setTankType(type);
		setChanged();
	}

	public void cycleMode() {
		// Cycles 0 → 1 → 2 → 3 → 0; clients see the new mode on the next server tick's network
		// packet.
		mode = (short) ((mode + 1) % 4);
		setChanged();
	}

	/** The footprint radius; ports sit in the middle of each side of the base. */
	protected abstract int radius();

	public TilePort.PortDef[] getPorts() {
		// Built once on first call from the position and radius(), so radius() must stay constant.
		// With r = 3 at x = 10, the east and west ports sit at x = 13 and x = 7.
		if(cachedPorts == null) {
			int r = radius();
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x + r, y, z, ForgeDirection.EAST),
				TilePort.PortDef.make(x - r, y, z, ForgeDirection.WEST),
				TilePort.PortDef.make(x, y, z + r, ForgeDirection.SOUTH),
				TilePort.PortDef.make(x, y, z - r, ForgeDirection.NORTH)
			};
		}
		return cachedPorts;
	}

	@Override
	public FluidTankNTM[] getSendingTanks() {
		// Mode 1 appears in both lists; mode 0 only receives and mode 2 only sends.
		return mode == 1 || mode == 2 ? new FluidTankNTM[] {tankNew} : new FluidTankNTM[0];
	}

	@Override
	public FluidTankNTM[] getReceivingTanks() {
		return mode == 0 || mode == 1 ? new FluidTankNTM[] {tankNew} : new FluidTankNTM[0];
	}

	@Override
	public FluidTankNTM[] getAllTanks() {
		return new FluidTankNTM[] {tankNew};
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineGiantTank(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tankNew.serialize(buf);
		// Mode is written after the tank, in the same order deserialize reads it.
		buf.writeShort(mode);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tankNew.deserialize(buf);
		mode = buf.readShort();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tankNew.writeToNBT(out, "tank");
		out.putInt("mode", mode);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tankNew.readFromNBT(in, "tank");
		// Saved as an int and narrowed back to short on load.
		mode = (short) in.getIntOr("mode", 0);
	}
}
