/*
 * Launch pad block entity with two 128,000-unit tanks: kerosene at index 0 and oxygen at index 1.
 * Each server tick it calls updatePower with slot 3, loads the tanks from slots 1 and 2, and calls
 * networkPackNT. Its five fluid ports are worked out from the block's facing on first request and
 * then cached. The tanks follow the superclass data in the same order in serialize/deserialize,
 * and in saved data under "t0" and "t1".
 */
package com.selnera.tileentity.machine;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.inventory.container.ContainerLaunchpadLambda;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The large walled launch pad: takes power and fuel (kerosene and oxygen) through the five port
 * cells on its front edge. Slot 0 holds the rocket, slots 1-2 fill the tanks from containers,
 * slot 3 takes a battery.
 */
public class TileEntityLaunchpadLambda extends TileEntityPoweredMachine implements IFluidStandardReceiverMK2 {

	/**
	 * Index 0 is kerosene and index 1 oxygen. serverTick, serialize and saveData all rely on this
	 * order, and the same array serves as both the receiving and the full tank list.
	 */
	public final FluidTankNTM[] tanks = {new FluidTankNTM(Fluids.KEROSENE, 128_000), new FluidTankNTM(Fluids.OXYGEN, 128_000)};

	public TileEntityLaunchpadLambda(BlockPos pos, BlockState state) {
		// Four inventory slots and a power cap of 1,000,000.
		super(ModBlockEntities.LAUNCHPAD_LAMBDA.get(), pos, state, 4, 1_000_000L);
	}

	@Override public String getDefaultName() { return "container.launchPad"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityLaunchpadLambda te) {
		te.updatePower(3);
		// Tank 0 takes its containers from slot 1 and tank 1 from slot 2, as the class comment's
		// slot layout gives.
		te.tanks[0].loadTank(1, 1, te.inventory);
		te.tanks[1].loadTank(2, 2, te.inventory);
		te.networkPackNT(250);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityLaunchpadLambda te) {
	}

	@Override
	public TilePort.PortDef[] getPorts() {
		// Built once: cachedPorts is only filled while it is null, so this method never rebuilds
		// it for a facing that changes later.
		if(cachedPorts == null) {
			BlockState state = getBlockState();
			// Falls back to NORTH when the block state has no FACING property.
			Direction facing = state.hasProperty(BlockMultiblockCore.FACING) ? state.getValue(BlockMultiblockCore.FACING) : Direction.NORTH;
			cachedPorts = new TilePort.PortDef[5];
			for(int i = 0; i < 5; i++) {
				// Each port cell lies 7 blocks forward of the core, one block up, and 2 to 6
				// blocks sideways against the clockwise side. With facing NORTH, clockwise is
				// EAST, so i = 0 gives a cell 7 north, 2 west and 1 up.
				BlockPos cell = worldPosition.relative(facing, 7).relative(facing.getClockWise(), -(2 + i)).above();
				// The port itself sits one block further forward than the cell and is oriented
				// along the facing.
				BlockPos out = cell.relative(facing);
				cachedPorts[i] = TilePort.PortDef.make(out.getX(), out.getY(), out.getZ(), ForgeDirection.getOrientation(facing));
			}
		}
		return cachedPorts;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Every slot accepts any item.
		return true;
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return tanks; }
	@Override public FluidTankNTM[] getAllTanks() { return tanks; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerLaunchpadLambda(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The kerosene tank goes before the oxygen tank, and deserialize must read them in this
		// same order.
		tanks[0].serialize(buf);
		tanks[1].serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tanks[0].deserialize(buf);
		tanks[1].deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// These keys must match the ones loadData reads.
		tanks[0].writeToNBT(out, "t0");
		tanks[1].writeToNBT(out, "t1");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tanks[0].readFromNBT(in, "t0");
		tanks[1].readFromNBT(in, "t1");
	}
}
