/*
 * Turns the mold in slot 0 into a one-shot tank. getCapacity is the mold's cost, so the inherited
 * fill logic stops at exactly that amount. serverTick counts cooloff down only while the mold is
 * full and the output slot is empty, then clears the melt and places the mold's output in slot 1.
 * Pours and side flows are accepted only when the mold yields a non-empty cast for the material
 * and slot 1 is free.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.material.Mats;
import com.selnera.items.machine.ItemMold;
import com.selnera.lib.ForgeDirection;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A casting block: the mold in slot 0 takes exactly its cost of one molten material, and after
 * cooling for ten seconds the cast lands in slot 1. Molds only fit a block of their size.
 */
public abstract class TileEntityFoundryCastingBase extends TileEntityFoundryBase implements WorldlyContainer {

	public static final int COOLING_TIME = 200;
	private static final int[] SLOTS_TOP = {0};
	private static final int[] SLOTS_BOTTOM = {1};

	/**
	 * Slot 0 holds the mold and slot 1 the finished cast, each at most one item.
	 */
	private final NonNullList<ItemStack> slots = NonNullList.withSize(2, ItemStack.EMPTY);
	public int cooloff = COOLING_TIME;
	/**
	 * Filled by deserialize from the received slot data; the real slots are not touched there.
	 */
	public ItemStack syncMold = ItemStack.EMPTY;
	public ItemStack syncOutput = ItemStack.EMPTY;

	protected TileEntityFoundryCastingBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** The mold size this block takes: 0 for the small mold, 1 for the basin. */
	public abstract int getMoldSize();

	/** Height of the mold's floor, of the cast item, and of the melt surface, in blocks. */
	public abstract double moldHeight();

	public abstract double outHeight();

	public abstract double getMeltLevel();

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityFoundryCastingBase te) {
		ItemMold.Mold mold = te.getInstalledMold();
		if(mold != null && te.type != null && te.amount >= mold.getCost() && te.slots.get(1).isEmpty()) {
			// Pre-decrement: starting from 200, the cast drops on the 200th consecutive tick with
			// the mold full.
			if(--te.cooloff <= 0) {
				ItemStack out = mold.getOutput(te.type);
				te.amount = 0;
				te.type = null;
				te.cooloff = COOLING_TIME;
				if(out != null && !out.isEmpty()) te.slots.set(1, out.copy());
			}
		} else {
			// Any break, such as removing the mold or the output slot filling, restarts the full
			// cooling time.
			te.cooloff = COOLING_TIME;
		}
		te.syncContents();
		// syncContents sends only on melt changes, so this periodic send is what carries slot
		// changes to syncMold and syncOutput.
		if(level.getGameTime() % 20 == 0) te.networkPackNT(50);
	}

	public ItemMold.Mold getInstalledMold() {
		ItemStack stack = slots.get(0);
		// Null when slot 0 is empty, holds something other than a mold, or holds a mold of the
		// other size.
		return stack.getItem() instanceof ItemMold mold && mold.mold.size == getMoldSize() ? mold.mold : null;
	}

	@Override
	public int getCapacity() {
		ItemMold.Mold mold = getInstalledMold();
		// Zero without a mold, which makes standardCheck refuse all metal.
		return mold == null ? 0 : mold.getCost();
	}

	@Override
	public boolean canAcceptPartialPour(Level level, BlockPos pos, double x, double y, double z, ForgeDirection side, Mats.MaterialStack stack) {
		ItemMold.Mold mold = getInstalledMold();
		if(mold == null || !slots.get(1).isEmpty()) return false;
		ItemStack out = mold.getOutput(stack.material);
		// Refuses materials the mold cannot cast, so metal never fills a mold that would yield
		// nothing.
		if(out == null || out.isEmpty()) return false;
		// The base check then requires the top side and an empty or matching melt below the mold
		// cost.
		return super.canAcceptPartialPour(level, pos, x, y, z, side, stack);
	}

	@Override
	public boolean canAcceptPartialFlow(Level level, BlockPos pos, ForgeDirection side, Mats.MaterialStack stack) {
		// Horizontal flows are judged as if poured from above; vertical ones are refused.
		return side != ForgeDirection.UP && side != ForgeDirection.DOWN && canAcceptPartialPour(level, pos, 0, 0, 0, ForgeDirection.UP, stack);
	}

	@Override public int getContainerSize() { return 2; }
	@Override public boolean isEmpty() { return slots.get(0).isEmpty() && slots.get(1).isEmpty(); }
	@Override public ItemStack getItem(int slot) { return slots.get(slot); }

	@Override
	public ItemStack removeItem(int slot, int count) {
		ItemStack taken = ContainerHelper.removeItem(slots, slot, count);
		// setChanged fires only when something was actually taken.
		if(!taken.isEmpty()) setChanged();
		return taken;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return ContainerHelper.takeItem(slots, slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		slots.set(slot, stack);
		setChanged();
	}

	@Override public boolean stillValid(Player player) { return false; }
	@Override public void clearContent() { slots.clear(); }
	@Override public int getMaxStackSize() { return 1; }

	/**
	 * The bottom face exposes the output and every other face the mold slot.
	 */
	@Override public int[] getSlotsForFace(Direction side) { return side == Direction.DOWN ? SLOTS_BOTTOM : SLOTS_TOP; }

	@Override
	public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Only an empty mold slot takes a mold, and only one of this block's size.
		return slot == 0 && slots.get(0).isEmpty() && stack.getItem() instanceof ItemMold mold && mold.mold.size == getMoldSize();
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Automation can pull the cast, never the mold.
		return slot == 1;
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Writes the real slots; deserialize reads them back, in the same order, into syncMold and
		// syncOutput.
		ItemStacks.writeOptional(buf, slots.get(0));
		ItemStacks.writeOptional(buf, slots.get(1));
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		syncMold = ItemStacks.readOptional(buf);
		syncOutput = ItemStacks.readOptional(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("cooloff", cooloff);
		// Empty slots are skipped; loadData turns a missing key back into an empty slot.
		if(!slots.get(0).isEmpty()) out.store("mold", ItemStacks.optionalCodec(), slots.get(0));
		if(!slots.get(1).isEmpty()) out.store("output", ItemStacks.optionalCodec(), slots.get(1));
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// The default restarts a full cooling run.
		cooloff = in.getIntOr("cooloff", COOLING_TIME);
		slots.set(0, in.read("mold", ItemStacks.optionalCodec()).orElse(ItemStack.EMPTY));
		slots.set(1, in.read("output", ItemStacks.optionalCodec()).orElse(ItemStack.EMPTY));
	}
}
