/*
 * Uses the single battery item in slot 0 as the block's energy store. Power, capacity and transfer
 * rates are all read from or written to that item, and each reads as zero when no energy item is
 * present. The server tick runs the inherited network logic, records the per-tick change in delta,
 * and syncs the item so clients can render it from syncStack.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.inventory.container.ContainerBatterySocket;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.machine.TileEntityMachineBattery;

import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds one battery item and connects it to the power network; the item's own charge is the
 * buffer.
 */
public class TileEntityBatterySocket extends TileEntityMachineBattery {

	/** The battery as last sent to clients, for the renderer. */
	public ItemStack syncStack = ItemStack.EMPTY;

	public TileEntityBatterySocket(BlockPos pos, BlockState state) {
		// The one inventory slot holds the battery.
		super(ModBlockEntities.BATTERY_SOCKET.get(), pos, state, 1, 0L);
	}

	@Override
	public String getDefaultName() {
		return "container.batterySocket";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityBatterySocket te) {
		te.tickNetwork(level, pos);
		// Measured after tickNetwork, so delta is the net change made by the network this tick.
		te.delta = te.getPower() - te.prevPower;
		te.prevPower = te.getPower();
		te.networkPackNT();
	}

	/** A port on every outward face of the socket's body, its cells as well as its core. */
	@Override
	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) {
			// Ports are found from the blocks of the socket's structure on the first call and
			// reused after that.
			List<BlockPos> body = MultiblockSurface.rigidStructureBlocks(level, worldPosition);
			List<TilePort.PortDef> ports = new ArrayList<>();
			for(BlockPos cell : body) for(ForgeDirection dir : ForgeDirection.VALID_DIRECTIONS) {
				BlockPos side = cell.offset(dir.offsetX, dir.offsetY, dir.offsetZ);
				// A neighbouring position becomes a port only if it lies outside the body, so
				// faces shared between two body blocks get no port.
				if(!body.contains(side)) ports.add(new TilePort.PortDef(side, dir));
			}
			cachedPorts = ports.toArray(TilePort.PortDef[]::new);
		}
		return cachedPorts;
	}

	@Override
	public long getPower() {
		ItemStack stack = inventory.getStackInSlot(0);
		return stack.getItem() instanceof EnergyItem item ? item.getCharge(stack) : 0;
	}

	@Override
	public void setPower(long power) {
		ItemStack stack = inventory.getStackInSlot(0);
		// Without an energy item the write is dropped, since there is nothing to store the charge
		// in.
		if(stack.getItem() instanceof EnergyItem item) item.setCharge(stack, power);
	}

	@Override
	public long getMaxPower() {
		ItemStack stack = inventory.getStackInSlot(0);
		return stack.getItem() instanceof EnergyItem item ? item.getMaxCharge(stack) : 0;
	}

	@Override
	public long getProviderSpeed() {
		ItemStack stack = inventory.getStackInSlot(0);
		// The inherited speed only acts as a mode gate; the rate itself comes from the item, so
		// output mode with a discharge rate of 500 gives 500.
		return stack.getItem() instanceof EnergyItem item && super.getProviderSpeed() > 0 ? item.getDischargeRate(stack) : 0;
	}

	@Override
	public long getReceiverSpeed() {
		ItemStack stack = inventory.getStackInSlot(0);
		return stack.getItem() instanceof EnergyItem item && super.getReceiverSpeed() > 0 ? item.getChargeRate(stack) : 0;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return Library.isBattery(stack);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerBatterySocket(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Clients read this stack back into syncStack rather than into the inventory.
		ItemStacks.writeOptional(buf, inventory.getStackInSlot(0));
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		syncStack = ItemStacks.readOptional(buf);
	}
}
