/*
 * Every 20 server ticks it rechecks which neighbours can feed air and syncs. If this tube is a
 * compressor, every DELAY ticks it tries one shot, and only while powered if the redstone gate is
 * on. A shot pays 50 air per pressure level and moves up to 2^pressure items from one slot of the
 * inventory on its insertion side into the inventory beside an endpoint from its network.
 * endpoints gathers candidate tubes from PneumaticGraph's node and segment cells, and passes
 * applies the filter slots. slotOrder and pick apply sendOrder and receiveOrder and share the
 * roundRobin counter. Air is spent only when something was actually delivered.
 */
package com.selnera.tileentity.network.pneumatic;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.inventory.container.ContainerPneumoTube;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModPneumaticBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.network.PatternMatcher;
import com.selnera.uninos.PneumaticData;
import com.selnera.uninos.PneumaticGraph;
import com.selnera.uninos.graph.GraphNode;
import com.selnera.uninos.graph.GraphSegment;
import com.selnera.uninos.graph.NodeNetwork;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A pneumatic tube. With an insertion side it is a compressor: fed compressed air, it pulls items
 * out of the inventory there and shoots them through its network to the tubes with an ejection
 * side (endpoints), into the inventory on that side. The fifteen filter slots decide what goes
 * (whitelist or blacklist); the pressure sets how much goes per shot, how much air it takes, and
 * how far it reaches.
 */
public class TileEntityPneumoTube extends TileEntityMachineBase implements MenuProvider, IFluidStandardReceiverMK2 {

	/**
	 * Also the inventory size: every slot of this block is a filter.
	 */
	public static final int FILTERS = 15;
	/** Ticks between two shots. */
	public static final int DELAY = 10;
	/** Orders: 0 first in line, 1 last in line, 2 random, 3 round robin. */
	public static final int ORDERS = 4;

	/**
	 * Side pulled from; null means this tube is not a compressor.
	 */
	public @Nullable Direction insertionDir;
	/**
	 * Side delivered into; null means not an endpoint. A tube may be both, but never targets
	 * itself.
	 */
	public @Nullable Direction ejectionDir;
	/** The sides compressed air comes in through, one bit per direction ordinal. */
	public int airMask;
	public final FluidTankNTM compair = new FluidTankNTM(Fluids.AIR, 4_000).withPressure(1);
	public final PatternMatcher matcher = new PatternMatcher(FILTERS);
	public boolean whitelist;
	/** Only shoot while powered by redstone. */
	public boolean redstone;
	/**
	 * Slot order at the source, one of the ORDERS values, applied in slotOrder.
	 */
	public int sendOrder;
	/**
	 * Endpoint order, applied in pick.
	 */
	public int receiveOrder;
	/**
	 * Consumed by round-robin in both slotOrder and pick, so with both on order 3 each shot
	 * advances it at least twice.
	 */
	private int roundRobin;

	public TileEntityPneumoTube(BlockPos pos, BlockState state) {
		this(ModPneumaticBlockEntities.PNEUMATIC_TUBE.get(), pos, state);
	}

	/**
	 * For subclasses that register their own block entity type.
	 */
	protected TileEntityPneumoTube(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state, FILTERS);
	}

	@Override
	public String getDefaultName() {
		return "container.pneumoTube";
	}

	public boolean isCompressor() {
		return insertionDir != null;
	}

	public boolean isEndpoint() {
		return ejectionDir != null;
	}

	/** How far, in blocks, a shot at the pressure reaches. */
	public static int getRangeFromPressure(int pressure) {
		// Pressure 1 reaches 20 blocks, pressure 5 reaches 60.
		return 10 + pressure * 10;
	}

	/** Looks again at which sides can feed compressed air. */
	public void refreshAirMask() {
		int mask = 0;
		if(level != null) for(Direction dir : Direction.values()) {
			// The neighbour is asked about its own side facing this tube, hence the opposite
			// direction; other tubes never count as air sources.
			if(level.getBlockEntity(worldPosition.relative(dir)) instanceof com.selnera.api.fluidmk2.IFluidConnectorMK2 con && !(con instanceof TileEntityPneumoTube)
					&& con.canConnect(Fluids.AIR, ForgeDirection.getOrientation(dir.getOpposite()))) mask |= 1 << dir.ordinal();
		}
		// Only a real change is saved and synced.
		if(mask != airMask) {
			airMask = mask;
			setChanged();
			networkPackNT(32);
		}
	}

	/** Compressed air comes in on any side but the two ports, and only into a compressor. */
	public boolean canConnect(FluidType fluid, ForgeDirection dir) {
		Direction side = dir.toDirection();
		// A null side is refused, as are the two item ports.
		return fluid == Fluids.AIR && isCompressor() && side != null && side != insertionDir && side != ejectionDir;
	}

	public void serverTick() {
		if(!(level instanceof ServerLevel server)) return;
		if(level.getGameTime() % 20 == 0) {
			refreshAirMask();
			// Synced once a second, whether or not the mask changed.
			networkPackNT(32);
		}
		// && binds tighter than ||, so the redstone check applies only while the gate is on.
		if(!isCompressor() || level.getGameTime() % DELAY != 0 || redstone && !level.hasNeighborSignal(worldPosition)) return;
		int pressure = compair.getPressure();
		// Example: pressure 3 costs 150 air and shoots up to 8 items over 40 blocks.
		int cost = 50 * pressure;
		if(compair.getFill() < cost) return;
		Container source = containerAt(insertionDir);
		if(source == null) return;
		// Sorted nearest first, which orders 0 and 1 rely on.
		List<TileEntityPneumoTube> endpoints = endpoints(server, getRangeFromPressure(pressure));
		if(endpoints.isEmpty()) return;
		// Slots are read from the source's face toward this tube, so a sided inventory offers only
		// that face's slots.
		int[] slots = slotOrder(source, insertionDir.getOpposite());
		for(int slot : slots) {
			ItemStack stack = source.getItem(slot);
			if(stack.isEmpty() || !passes(stack)) continue;
			if(source instanceof WorldlyContainer wc && !wc.canTakeItemThroughFace(slot, stack, insertionDir.getOpposite())) continue;
			// shot is a copy; the source is changed only after the target has taken items.
			ItemStack shot = stack.copyWithCount(Math.min(stack.getCount(), 1 << pressure));
			TileEntityPneumoTube target = pick(endpoints);
			// Without an inventory there the slot is skipped, and the next slot may pick again;
			// orders 0 and 1 always pick the same endpoint.
			Container into = target.containerAt(target.ejectionDir);
			if(into == null) continue;
			// Delivered count is the offered count minus what insert handed back.
			int sent = shot.getCount() - insert(into, target.ejectionDir.getOpposite(), shot).getCount();
			if(sent <= 0) continue;
			source.removeItem(slot, sent);
			source.setChanged();
			compair.setFill(compair.getFill() - cost);
			// One shot per cycle at most.
			return;
		}
	}

	/** The endpoints of this tube's network within range, this tube left out. */
	private List<TileEntityPneumoTube> endpoints(ServerLevel server, int range) {
		List<TileEntityPneumoTube> found = new ArrayList<>();
		NodeNetwork<PneumaticData> net = PneumaticGraph.get(server).networkAt(worldPosition.asLong());
		if(net == null) return found;
		List<Long> cells = new ArrayList<>();
		for(GraphNode<PneumaticData> node : net.nodes) cells.add(node.posKey);
		// Segment interiors count too, so endpoints in the middle of a run are found.
		for(GraphSegment<PneumaticData> segment : net.segments) for(int i = 0; i < segment.cellCount(); i++) cells.add(segment.cellAt(i));
		for(long key : cells) {
			BlockPos pos = BlockPos.of(key);
			// Cells out of range or in unloaded chunks are skipped; >> 4 turns block coordinates
			// into chunk coordinates.
			if(pos.equals(worldPosition) || pos.distSqr(worldPosition) > range * range || !server.hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) continue;
			if(server.getBlockEntity(pos) instanceof TileEntityPneumoTube tube && tube.isEndpoint()) found.add(tube);
		}
		// Nearest first.
		found.sort((a, b) -> Double.compare(a.worldPosition.distSqr(worldPosition), b.worldPosition.distSqr(worldPosition)));
		return found;
	}

	private TileEntityPneumoTube pick(List<TileEntityPneumoTube> endpoints) {
		return switch(receiveOrder) {
			case 1 -> endpoints.get(endpoints.size() - 1);
			case 2 -> endpoints.get(level.getRandom().nextInt(endpoints.size()));
			// Example with 3 endpoints: counter 0, 1, 2, 3 gives indexes 0, 1, 2, 0; floorMod
			// keeps the index non-negative even after the counter overflows.
			case 3 -> endpoints.get(Math.floorMod(roundRobin++, endpoints.size()));
			default -> endpoints.get(0);
		};
	}

	private int[] slotOrder(Container source, Direction face) {
		// Cloned because the orders below swap entries in place.
		int[] slots = source instanceof WorldlyContainer wc ? wc.getSlotsForFace(face).clone() : java.util.stream.IntStream.range(0, source.getContainerSize()).toArray();
		if(sendOrder == 1) for(int i = 0; i < slots.length / 2; i++) { int t = slots[i]; slots[i] = slots[slots.length - 1 - i]; slots[slots.length - 1 - i] = t; }
		// Fisher-Yates shuffle: each position swaps with a random one at or below it.
		if(sendOrder == 2) for(int i = slots.length - 1; i > 0; i--) { int j = level.getRandom().nextInt(i + 1); int t = slots[i]; slots[i] = slots[j]; slots[j] = t; }
		if(sendOrder == 3 && slots.length > 0) {
			// Example: 4 slots with counter 5 gives start 1, so the order becomes slots 1, 2, 3,
			// 0.
			int start = Math.floorMod(roundRobin++, slots.length);
			int[] rotated = new int[slots.length];
			for(int i = 0; i < slots.length; i++) rotated[i] = slots[(start + i) % slots.length];
			slots = rotated;
		}
		return slots;
	}

	private @Nullable Container containerAt(@Nullable Direction side) {
		if(side == null || level == null) return null;
		BlockEntity be = level.getBlockEntity(worldPosition.relative(side));
		// Tubes are never treated as inventories to pull from or deliver into.
		return be instanceof Container c && !(be instanceof TileEntityPneumoTube) ? c : null;
	}

	private static ItemStack insert(Container container, Direction face, ItemStack stack) {
		// Works on a copy, so the caller's stack is left as it was.
		ItemStack rest = stack.copy();
		int size = container.getContainerSize();
		for(int slot = 0; slot < size && !rest.isEmpty(); slot++) {
			// A slot must accept the item both in general and through the given face.
			if(!container.canPlaceItem(slot, rest) || container instanceof WorldlyContainer wc && !wc.canPlaceItemThroughFace(slot, rest, face)) continue;
			ItemStack there = container.getItem(slot);
			// The smaller of the container and item limits, e.g. a container limit of 64 with an
			// item limit of 16 gives 16.
			int limit = Math.min(container.getMaxStackSize(rest), rest.getMaxStackSize());
			if(there.isEmpty()) {
				int moved = Math.min(limit, rest.getCount());
				container.setItem(slot, rest.copyWithCount(moved));
				rest.shrink(moved);
			} else if(ItemStack.isSameItemSameComponents(there, rest) && there.getCount() < limit) {
				int moved = Math.min(limit - there.getCount(), rest.getCount());
				there.grow(moved);
				rest.shrink(moved);
			}
		}
		// Marked changed even when nothing moved.
		container.setChanged();
		return rest;
	}

	/** Whether the filters let a stack through: matching one on a whitelist, none on a blacklist. */
	public boolean passes(ItemStack stack) {
		for(int i = 0; i < FILTERS; i++) {
			ItemStack filter = inventory.getStackInSlot(i);
			// The first non-empty filter that matches decides: a whitelist lets the stack through,
			// a blacklist stops it.
			if(!filter.isEmpty() && matcher.isValidForFilter(filter, i, stack)) return whitelist;
		}
		// No match: a whitelist blocks and a blacklist passes, so with all filters empty a
		// blacklist passes everything and a whitelist nothing.
		return !whitelist;
	}

	public void initPattern(ItemStack stack, int slot) {
		// Does nothing until the block has a level.
		if(level != null) matcher.initPatternStandard(level, stack, slot);
	}

	public void nextMode(int slot) {
		matcher.nextMode(slot);
		setChanged();
	}

	public void advancePressure() {
		// Cycles 1 through 5, then back to 1.
		compair.withPressure(compair.getPressure() % 5 + 1);
		setChanged();
	}

	public void advanceSourceOrder() {
		// Cycles 0 through 3.
		sendOrder = (sendOrder + 1) % ORDERS;
		setChanged();
	}

	public void advanceDestinationOrder() {
		receiveOrder = (receiveOrder + 1) % ORDERS;
		setChanged();
	}

	public void togglePowerGate() {
		redstone = !redstone;
		setChanged();
	}

	public void toggleMatchPolicy() {
		whitelist = !whitelist;
		setChanged();
	}

	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {compair}; }
	/**
	 * Only a compressor takes in air.
	 */
	@Override public FluidTankNTM[] getReceivingTanks() { return isCompressor() ? new FluidTankNTM[] {compair} : new FluidTankNTM[0]; }

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return false;
	}

	@Override
	public void clearRemoved() {
		super.clearRemoved();
		// Registers this cell with the graph when loaded on the server.
		if(level instanceof ServerLevel server) PneumaticGraph.addNode(server, worldPosition);
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		// Removes this cell from the graph.
		PneumaticGraph.dropCell(this, worldPosition);
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		// The filters are copies and drop nothing.
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerPneumoTube(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// -1 marks a missing side; deserialize reads the byte signed, so it comes back negative.
		buf.writeByte(insertionDir == null ? -1 : insertionDir.ordinal());
		buf.writeByte(ejectionDir == null ? -1 : ejectionDir.ordinal());
		buf.writeByte(airMask);
		compair.serialize(buf);
		buf.writeBoolean(whitelist);
		buf.writeBoolean(redstone);
		buf.writeByte(sendOrder);
		buf.writeByte(receiveOrder);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		int in = buf.readByte(), out = buf.readByte();
		insertionDir = in < 0 ? null : Direction.values()[in];
		ejectionDir = out < 0 ? null : Direction.values()[out];
		// Six direction bits fit in one byte.
		airMask = buf.readByte();
		compair.deserialize(buf);
		whitelist = buf.readBoolean();
		redstone = buf.readBoolean();
		sendOrder = buf.readByte();
		receiveOrder = buf.readByte();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("insertion", insertionDir == null ? -1 : insertionDir.ordinal());
		out.putInt("ejection", ejectionDir == null ? -1 : ejectionDir.ordinal());
		out.putInt("airMask", airMask);
		compair.writeToNBT(out, "compair");
		out.putInt("pressure", compair.getPressure());
		out.putBoolean("whitelist", whitelist);
		out.putBoolean("redstone", redstone);
		out.putInt("sendOrder", sendOrder);
		out.putInt("receiveOrder", receiveOrder);
		matcher.save(out);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		int insertion = in.getIntOr("insertion", -1), ejection = in.getIntOr("ejection", -1);
		// % 6 keeps a stored index inside the six directions.
		insertionDir = insertion < 0 ? null : Direction.values()[insertion % 6];
		ejectionDir = ejection < 0 ? null : Direction.values()[ejection % 6];
		airMask = in.getIntOr("airMask", 0);
		compair.readFromNBT(in, "compair");
		// Clamped to 1 through 5, the range advancePressure cycles through.
		compair.withPressure(Math.max(1, Math.min(5, in.getIntOr("pressure", 1))));
		whitelist = in.getBooleanOr("whitelist", false);
		redstone = in.getBooleanOr("redstone", false);
		sendOrder = in.getIntOr("sendOrder", 0);
		receiveOrder = in.getIntOr("receiveOrder", 0);
		matcher.load(in);
	}
}
