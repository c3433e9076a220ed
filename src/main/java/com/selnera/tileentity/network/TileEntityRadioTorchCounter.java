/*
 * Each server tick, while RadioTargets finds a container at supportPos, it counts the matches for
 * every filter that has both an item and a channel and broadcasts the count. The three filter
 * stacks act as the menu's Container, and matcher holds each slot's match mode. Changing a channel
 * sets that row's lastCount to -1, so the next tick broadcasts it. Filters, row channels and
 * matcher modes are saved; lastCount is not.
 */
package com.selnera.tileentity.network;

import com.selnera.inventory.container.RadioCounterMenu;
import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The radio counter torch: counts the items matching each of its three filters in the inventory it
 * is stuck to, and broadcasts each count on its channel when it changes, or every tick while
 * polling.
 */
public class TileEntityRadioTorchCounter extends TileEntityRadioTorchBase implements Container {

	public static final int SLOTS = 3;

	public final NonNullList<ItemStack> filters = NonNullList.withSize(SLOTS, ItemStack.EMPTY);
	public final PatternMatcher matcher = new PatternMatcher(SLOTS);
	public final String[] channels = new String[SLOTS];
	/**
	 * Counts are never negative, so -1 always differs and forces a broadcast. After a load the
	 * array starts at 0, so only a non-zero count is broadcast on the first tick.
	 */
	public final int[] lastCount = new int[SLOTS];

	public TileEntityRadioTorchCounter(BlockPos pos, BlockState state) {
		super(ModBlockEntities.RADIO_TORCH_COUNTER.get(), pos, state);
		Arrays.fill(channels, "");
	}

	@Override
	public void serverTick() {
		if(level == null || level.isClientSide()) return;
		Container target = RadioTargets.container(level, supportPos());
		// The torch is lit exactly while an inventory is attached.
		setLit(target != null);
		if(target == null) return;
		for(int f = 0; f < SLOTS; f++) {
			ItemStack filter = filters.get(f);
			// Skipped rows keep their old lastCount.
			if(filter.isEmpty() || channels[f].isEmpty()) continue;
			int count = 0;
			for(int i = 0; i < target.getContainerSize(); i++) {
				ItemStack stack = target.getItem(i);
				// Adds whole stack sizes, using the match mode set for filter slot f.
				if(matcher.isValidForFilter(filter, f, stack)) count += stack.getCount();
			}
			// A count going from 64 to 60 broadcasts 60 once. The same 60 on later ticks is
			// broadcast again only while polling.
			if(polling || count != lastCount[f]) RTTYSystem.broadcast(level, channels[f], count);
			lastCount[f] = count;
		}
	}

	public void setChannel(int index, String channel) {
		channels[index] = channel;
		lastCount[index] = -1;
		setChanged();
	}

	public void togglePolling() {
		setPolling(!polling);
	}

	/** Switches a filter's match mode. */
	public void nextMode(int slot) {
		matcher.nextMode(slot);
		dataChanged();
	}

	/** Marks the counter changed and tells the watching players. */
	public void dataChanged() {
		setChanged();
		networkPackNT(15);
	}

	@Override
	public void receiveControl(CompoundTag data) {
		if(data.contains("polling")) polling = data.getBooleanOr("polling", false);
		for(int i = 0; i < SLOTS; i++) if(data.contains("channels" + i)) { channels[i] = data.getStringOr("channels" + i, ""); lastCount[i] = -1; }
		super.receiveControl(data);
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new RadioCounterMenu(id, inventory, this);
	}

	// --- the filter slots, as the menu's container ---

	@Override public int getContainerSize() { return SLOTS; }
	@Override public boolean isEmpty() { return filters.stream().allMatch(ItemStack::isEmpty); }
	@Override public ItemStack getItem(int slot) { return filters.get(slot); }
	/**
	 * ItemStack.split takes the amount out of the stack held in filters, shrinking that stack in
	 * place.
	 */
	@Override public ItemStack removeItem(int slot, int amount) { return filters.get(slot).isEmpty() || amount <= 0 ? ItemStack.EMPTY : filters.get(slot).split(amount); }
	/**
	 * Returns the stack and empties the slot without calling setChanged.
	 */
	@Override public ItemStack removeItemNoUpdate(int slot) { ItemStack stack = filters.get(slot); filters.set(slot, ItemStack.EMPTY); return stack; }
	/**
	 * Stores the given stack as is and marks the entity changed.
	 */
	@Override public void setItem(int slot, ItemStack stack) { filters.set(slot, stack); setChanged(); }
	/**
	 * Uses the same 16-block range as the other menus.
	 */
	@Override public boolean stillValid(Player player) { return hasPermission(player); }
	@Override public void clearContent() { filters.replaceAll(s -> ItemStack.EMPTY); }

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// One child per slot, in slot order. The item key is left out for an empty filter and
		// reads back as EMPTY.
		DataOut.ChildList list = out.childrenList("filters");
		for(int i = 0; i < SLOTS; i++) {
			DataOut child = list.addChild();
			child.putString("channel", channels[i]);
			if(!filters.get(i).isEmpty()) child.store("item", ItemStack.CODEC, filters.get(i));
		}
		matcher.save(out);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		var list = in.childrenListOrEmpty("filters");
		// min guards against a shorter saved list; entries beyond SLOTS are ignored.
		for(int i = 0; i < Math.min(SLOTS, list.size()); i++) {
			channels[i] = list.get(i).getStringOr("channel", "");
			filters.set(i, list.get(i).read("item", ItemStack.CODEC).orElse(ItemStack.EMPTY));
		}
		matcher.load(in);
	}
}
