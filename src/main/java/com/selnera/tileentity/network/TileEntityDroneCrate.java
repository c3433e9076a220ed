/*
 * Each server tick it finds delivery drones within half a block of the point above it. It loads or
 * unloads each one according to sendingMode, then aims it at nextTarget when a link is set.
 * Loading moves either every item slot or the whole tank, chosen by itemType. Unloading takes item
 * cargo and fluid cargo alike, leaving on the drone whatever does not fit. serialize writes the
 * tank and both flags after the base data, and deserialize must read them back in the same order.
 */
package com.selnera.tileentity.network;

import com.selnera.entity.item.EntityDeliveryDrone;
import com.selnera.inventory.container.ContainerDroneCrate;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModDroneBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A delivery drone crate: drones stopping above it are loaded from it when it is sending, or
 * unloaded into it, then sent on to the next linked point. It moves either items (its 18 slots)
 * or fluid (its tank).
 */
public class TileEntityDroneCrate extends TileEntityMachineBase implements IDroneLinkable, MenuProvider {

	public static final int SLOTS = 18;

	/**
	 * The tank starts with no fluid type and holds up to 64,000.
	 */
	public final FluidTankNTM tank = new FluidTankNTM(Fluids.NONE, 64_000);
	/** Load arriving drones rather than unload them. */
	public boolean sendingMode;
	/** Move items rather than fluid. */
	public boolean itemType = true;
	/**
	 * Null means no link: drones are still loaded or unloaded but not sent anywhere.
	 */
	public @Nullable BlockPos nextTarget;

	public TileEntityDroneCrate(BlockPos pos, BlockState state) {
		super(ModDroneBlockEntities.DRONE_CRATE.get(), pos, state, SLOTS);
	}

	@Override
	public String getDefaultName() {
		return "container.droneCrate";
	}

	@Override
	public BlockPos getPoint() {
		// Drones meet the crate one block above it; serverTick widens this block by half a block
		// on every side to find them.
		return worldPosition.above();
	}

	@Override
	public void setNextTarget(BlockPos pos) {
		// Stored as an immutable position, so a mutable BlockPos passed in cannot change the link
		// later.
		nextTarget = pos.immutable();
		setChanged();
	}

	public void toggleSending() {
		sendingMode = !sendingMode;
		setChanged();
	}

	public void toggleCargoType() {
		itemType = !itemType;
		setChanged();
	}

	public void serverTick() {
		if(level == null || level.isClientSide()) return;
		// Any drone still in range is handled again on the next tick, as well as retargeted.
		for(EntityDeliveryDrone drone : level.getEntitiesOfClass(EntityDeliveryDrone.class, new AABB(getPoint()).inflate(0.5))) {
			if(sendingMode) load(drone);
			else unload(drone);
			if(nextTarget != null) {
				Vec3 next = TileEntityDroneWaypoint.pointOf(this, nextTarget);
				drone.setTarget(next.x, next.y, next.z);
			}
		}
		networkPackNT(25);
	}

	private void load(EntityDeliveryDrone drone) {
		// A drone already carrying anything is skipped, so cargo is never merged.
		if(drone.hasCargo()) return;
		if(itemType) {
			List<ItemStack> cargo = new ArrayList<>();
			for(int i = 0; i < SLOTS; i++) {
				ItemStack stack = inventory.getStackInSlot(i);
				if(stack.isEmpty()) continue;
				// Every non-empty slot is copied and emptied into a single list; three filled
				// slots give a list of three stacks.
				cargo.add(stack.copy());
				inventory.setStackInSlot(i, ItemStack.EMPTY);
			}
			// An empty crate leaves the drone without cargo rather than giving it an empty list.
			if(!cargo.isEmpty()) drone.setItemCargo(cargo);
		} else if(tank.getFill() > 0) {
			// The cargo keeps the tank's type, fill and pressure. Only the fill is reset
			// afterwards, so the tank keeps its fluid type.
			drone.setFluidCargo(new FluidStack(tank.getTankType(), tank.getFill(), tank.getPressure()));
			tank.setFill(0);
		}
	}

	private void unload(EntityDeliveryDrone drone) {
		List<ItemStack> items = drone.getItemCargo();
		if(items != null) {
			List<ItemStack> rest = new ArrayList<>();
			for(ItemStack stack : items) {
				ItemStack left = stack.copy();
				// Each stack fills buffer slots in order, and its leftover is kept for the drone.
				for(int i = 0; i < SLOTS && !left.isEmpty(); i++) left = inventory.insertItem(i, left, false);
				if(!left.isEmpty()) rest.add(left);
			}
			// Null when everything fitted, so the drone carries no item cargo.
			drone.setItemCargo(rest.isEmpty() ? null : rest);
		}
		FluidStack fluid = drone.getFluidCargo();
		// Fluid is taken only into an empty tank or one that already holds the same type.
		if(fluid != null && (tank.getFill() == 0 || tank.getTankType() == fluid.type)) {
			if(tank.getFill() == 0) tank.setTankType(fluid.type);
			// Moves what fits: a tank at 60,000 of 64,000 takes 4,000 of a 10,000 load, leaving
			// 6,000 on the drone at its original pressure.
			int moved = Math.min(fluid.fill, tank.getMaxFill() - tank.getFill());
			tank.setFill(tank.getFill() + moved);
			drone.setFluidCargo(moved == fluid.fill ? null : new FluidStack(fluid.type, fluid.fill - moved, fluid.pressure));
		}
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		// The menu gets only the position, not this entity.
		return new ContainerDroneCrate(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		buf.writeBoolean(sendingMode);
		buf.writeBoolean(itemType);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		sendingMode = buf.readBoolean();
		itemType = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "tank");
		out.putBoolean("sending", sendingMode);
		out.putBoolean("itemType", itemType);
		// The key is left out when there is no link, so loading can tell the two cases apart.
		if(nextTarget != null) out.putLong("next", nextTarget.asLong());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "tank");
		sendingMode = in.getBooleanOr("sending", false);
		// With no saved key the crate defaults to item mode.
		itemType = in.getBooleanOr("itemType", true);
		long next = in.getLongOr("next", Long.MIN_VALUE);
		// Long.MIN_VALUE marks a missing key and maps back to no link.
		nextTarget = next == Long.MIN_VALUE ? null : BlockPos.of(next);
	}
}
