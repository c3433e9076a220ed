/*
 * Runs a fluid barrel with one tank as a server-ticked machine. Each tick it sets the tank's fluid
 * type from the identifier slots, fills from and drains into container slots, and links to the
 * fluid network through cached ports unless the mode is MODE_NONE. A leaky barrel also loses some
 * fluid, and the state is sent to clients. The mode decides which tank arrays the network sees as
 * sending and receiving. Fill and mode travel with the dropped item through custom data and are
 * separately saved and synced.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.api.fluidmk2.IFluidStandardTransceiverMK2;
import com.selnera.blocks.machine.BlockFluidBarrel;
import com.selnera.inventory.container.ContainerBarrel;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModFluidNetBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One-tank fluid barrel. Slots: identifier (0, 1), fill from a container (2, 3), drain into a
 * container (4, 5). The mode decides whether it takes, holds, gives or ignores the network.
 */
public class TileEntityBarrel extends TileEntityMachineBase implements IFluidStandardTransceiverMK2, MenuProvider {

	/**
	 * cycleMode steps through these in order and wraps from MODE_NONE back to MODE_RECEIVE.
	 */
	public static final int MODE_RECEIVE = 0;
	public static final int MODE_BUFFER = 1;
	public static final int MODE_SEND = 2;
	public static final int MODE_NONE = 3;

	public FluidTankNTM tank;
	public int mode = MODE_RECEIVE;
	/** A leaky barrel loses a little of what it holds every second. */
	protected boolean leaky;

	/**
	 * Built on the first getPorts call and kept; the shown code never clears it.
	 */
	protected TilePort.PortDef[] cachedPorts;

	public TileEntityBarrel(BlockPos pos, BlockState state) {
		// Capacity and leakiness come from the block; a state whose block is not a
		// BlockFluidBarrel gets 16,000 and no leak.
		this(ModFluidNetBlockEntities.BARREL.get(), pos, state, state.getBlock() instanceof BlockFluidBarrel b ? b.capacity : 16_000);
		this.leaky = state.getBlock() instanceof BlockFluidBarrel b && b.leaky;
	}

	/**
	 * Subclasses pass their own type and capacity; leaky stays false unless they set it.
	 */
	protected TileEntityBarrel(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity) {
		super(type, pos, state, 6);
		this.tank = new FluidTankNTM(Fluids.NONE, capacity);
	}

	@Override
	public String getDefaultName() {
		return "container.barrel";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityBarrel te) {
		// The type is set first so that the filling and draining below use this tick's fluid type.
		te.tank.setType(0, 1, te.inventory);
		te.tank.loadTank(2, 3, te.inventory);
		te.tank.unloadTank(4, 5, te.inventory);

		if(te.mode != MODE_NONE) {
			// In MODE_NONE port setup and servicing are skipped for this tick.
			te.setupFluidPorts(te.getPorts());
			te.updatePortFIFO();
		}

		// Runs every 20 ticks and removes 1% of the fill, at least 1: 16,000 loses 160, while 50
		// loses 1 because 50 / 100 is 0.
		if(te.leaky && te.tank.getFill() > 0 && level.getGameTime() % 20 == 0) {
			te.tank.setFill(Math.max(0, te.tank.getFill() - Math.max(1, te.tank.getFill() / 100)));
		}

		// Marked changed and synced on every tick, whether or not anything moved.
		te.setChanged();
		te.networkPackNT();
	}

	public void cycleMode() {
		// 3 + 1 is 4, and 4 % 4 is 0, so NONE goes back to RECEIVE.
		mode = (mode + 1) % 4;
		setChanged();
	}

	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	public int getComparatorPower() {
		// Integer math rounds down: 8,000 of 16,000 gives 7, only a full tank gives 15, and a zero
		// capacity gives 0 without dividing.
		return tank.getMaxFill() <= 0 ? 0 : tank.getFill() * 15 / tank.getMaxFill();
	}

	@Override
	public FluidTankNTM[] getSendingTanks() {
		// BUFFER is in both this list and the receiving list; a new array is built on each call.
		return mode == MODE_BUFFER || mode == MODE_SEND ? new FluidTankNTM[] {tank} : new FluidTankNTM[0];
	}

	@Override
	public FluidTankNTM[] getReceivingTanks() {
		return mode == MODE_BUFFER || mode == MODE_RECEIVE ? new FluidTankNTM[] {tank} : new FluidTankNTM[0];
	}

	@Override
	public FluidTankNTM[] getAllTanks() {
		// Unlike the sending and receiving lists, this one contains the tank in every mode.
		return new FluidTankNTM[] {tank};
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerBarrel(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Mode goes as a byte, and deserialize must read the fields in this same order.
		buf.writeByte(mode);
		tank.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		mode = buf.readByte();
		tank.deserialize(buf);
	}

	/** A barrel holding fluid carries it, and its mode, in the dropped item's custom data. */
	@Override
	protected void collectImplicitComponents(DataComponentMap.Builder components) {
		super.collectImplicitComponents(components);
		// An empty barrel writes nothing, so applyImplicitComponents finds no fill key and the
		// placed barrel starts empty.
		if(tank.getFill() <= 0) return;
		CompoundTag carried = new CompoundTag();
		Fluids.write(carried, "type", tank.getTankType());
		carried.putInt("fill", tank.getFill());
		carried.putInt("mode", mode);
		components.set(DataComponents.CUSTOM_DATA, CustomData.of(carried));
	}

	@Override
	protected void applyImplicitComponents(DataComponentGetter components) {
		super.applyImplicitComponents(components);
		CompoundTag carried = components.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		// Without a fill key the tank and mode keep their constructor values.
		if(!carried.contains("fill")) return;
		tank.setTankType(Fluids.read(carried, "type"));
		tank.setFill(carried.getIntOr("fill", 0));
		// A missing mode falls back to MODE_RECEIVE.
		mode = carried.getIntOr("mode", MODE_RECEIVE);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("mode", mode);
		// The tank is stored under the key "tank", which loadData reads back.
		tank.writeToNBT(out, "tank");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		mode = in.getIntOr("mode", MODE_RECEIVE);
		tank.readFromNBT(in, "tank");
	}
}
