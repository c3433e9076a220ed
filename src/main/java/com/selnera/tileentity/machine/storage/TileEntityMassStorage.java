package com.selnera.tileentity.machine.storage;

import com.selnera.inventory.container.ContainerMassStorage;
import com.selnera.items.ModDataComponents;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stores a large stockpile of one item. Slot 0 takes items in, slot 1 holds the filter, slot 2
 * gives items out while output is enabled.
 */
public class TileEntityMassStorage extends TileEntityCrateBase implements MenuProvider, WorldlyContainer {

	private static final int[] FACE_SLOTS = {0, 2};

	public final MassStorageType storageType;
	private final Supplier<MenuType<ContainerMassStorage>> menuType;
	private int stockpile;
	public boolean output = true;

	public TileEntityMassStorage(MassStorageType type, BlockPos pos, BlockState state) {
		this(type, type::blockEntityType, type::menuType, pos, state);
	}

	public TileEntityMassStorage(MassStorageType type, Supplier<? extends BlockEntityType<TileEntityMassStorage>> blockEntityType,
			Supplier<MenuType<ContainerMassStorage>> menuType, BlockPos pos, BlockState state) {
		super(blockEntityType.get(), pos, state, 3);
		this.storageType = type;
		this.menuType = menuType;
	}

	@Override
	public String getDefaultName() {
		return "container.massStorage";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMassStorage te) {
		ItemStack in = te.inventory.getStackInSlot(0);
		if(!in.isEmpty() && te.matchesFilter(in)) {
			int moved = Math.min(in.getCount(), te.getCapacity() - te.stockpile);
			if(moved > 0) {
				te.stockpile += moved;
				te.inventory.extractItem(0, moved, false);
				te.setChanged();
			}
		}
		if(te.output) te.provide(true);
		te.networkPackNT();
	}

	private boolean matchesFilter(ItemStack stack) {
		ItemStack filter = getFilterType();
		return !filter.isEmpty() && ItemStacks.sameItemAndData(filter, stack);
	}

	/** Moves one item, or as many as fit, from the stockpile into the output slot. */
	public void provide(boolean all) {
		ItemStack filter = getFilterType();
		if(filter.isEmpty() || stockpile <= 0) return;
		ItemStack out = inventory.getStackInSlot(2);
		if(!out.isEmpty() && !ItemStacks.sameItemAndData(out, filter)) return;
		int room = filter.getMaxStackSize() - out.getCount();
		int amount = Math.min(all ? room : Math.min(room, 1), stockpile);
		if(amount <= 0) return;
		inventory.setStackInSlot(2, ItemStacks.copyWithCount(filter, out.getCount() + amount));
		stockpile -= amount;
		setChanged();
	}

	/** The provide button: one item, or with the modifier as many as fit in the output slot. */
	public void provideFromControl(boolean maximumStack) {
		provide(maximumStack);
	}

	/**
	 * Whether the stack may become the filter: anything but another mass storage block, which
	 * would let storages nest their contents without limit.
	 */
	public boolean admitsFilter(ItemStack stack) {
		if(stack.isEmpty()) return true;
		return !(stack.getItem() instanceof net.minecraft.world.item.BlockItem block && block.getBlock() instanceof com.selnera.blocks.machine.storage.BlockMassStorage);
	}

	/** Everything held of the filter item: the stockpile plus the output slot. */
	public long getTotalStock() {
		ItemStack filter = getFilterType();
		if(filter.isEmpty()) return 0L;
		ItemStack out = inventory.getStackInSlot(2);
		long held = stockpile;
		if(!out.isEmpty() && ItemStacks.sameItemAndData(out, filter)) held += out.getCount();
		return held;
	}

	/** Adds up to the amount of the filter item to the stockpile; returns what did not fit. */
	public long addStock(long amount, boolean modulate) {
		if(getFilterType().isEmpty() || amount <= 0) return Math.max(0L, amount);
		long moved = Math.min(amount, (long) getCapacity() - stockpile);
		if(moved <= 0) return amount;
		if(modulate) {
			stockpile += (int) moved;
			setChanged();
		}
		return amount - moved;
	}

	/** Takes up to the amount out, stockpile first and then the output slot; returns what was missing. */
	public long removeStock(long amount, boolean modulate) {
		ItemStack filter = getFilterType();
		if(filter.isEmpty() || amount <= 0) return Math.max(0L, amount);
		long fromPile = Math.min(amount, stockpile);
		long fromSlot = 0L;
		ItemStack out = inventory.getStackInSlot(2);
		if(fromPile < amount && !out.isEmpty() && ItemStacks.sameItemAndData(out, filter)) {
			fromSlot = Math.min(amount - fromPile, out.getCount());
		}
		if(modulate && fromPile + fromSlot > 0) {
			stockpile -= (int) fromPile;
			if(fromSlot > 0) inventory.extractItem(2, (int) fromSlot, false);
			setChanged();
		}
		return amount - fromPile - fromSlot;
	}

	/** A full stack taken straight out of the stockpile, or empty if there is none. */
	public ItemStack quickExtract() {
		ItemStack filter = getFilterType();
		if(filter.isEmpty() || stockpile <= 0) return ItemStack.EMPTY;
		int amount = Math.min(filter.getMaxStackSize(), stockpile);
		stockpile -= amount;
		setChanged();
		return ItemStacks.copyWithCount(filter, amount);
	}

	/** Puts as much of the stack as fits into the stockpile; true once the stack is used up. */
	public boolean quickInsert(ItemStack stack) {
		if(!matchesFilter(stack)) return false;
		int moved = Math.min(stack.getCount(), getCapacity() - stockpile);
		if(moved <= 0) return false;
		stockpile += moved;
		stack.shrink(moved);
		setChanged();
		return stack.isEmpty();
	}

	public void setFilter(ItemStack stack) {
		inventory.setStackInSlot(1, stack.isEmpty() ? ItemStack.EMPTY : ItemStacks.copyWithCount(stack, 1));
		setChanged();
	}

	public ItemStack getFilterType() {
		return inventory.getStackInSlot(1);
	}

	public void toggleOutput() {
		output = !output;
		setChanged();
	}

	public int getStockpile() {
		return stockpile;
	}

	public int getCapacity() {
		return storageType.capacity;
	}

	public int getComparatorPower() {
		if(stockpile <= 0) return 0;
		return Math.max(1, (int) ((long) stockpile * 15 / getCapacity()));
	}

	public void openInventory(Player player) {
		openInventory();
	}

	public void closeInventory(Player player) {
		closeInventory();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return slot == 0 && matchesFilter(stack);
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		return FACE_SLOTS;
	}

	@Override
	public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
		return isItemValidForSlot(slot, stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		return slot == 2;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMassStorage(id, inventory, this, menuType);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(stockpile);
		buf.writeBoolean(output);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		stockpile = buf.readInt();
		output = buf.readBoolean();
	}

	/** The block carries its saved data into its item, so nothing spills whatever the crate option says. */
	@Override
	protected boolean keepsContents() {
		return true;
	}

	/** The item shows the slots, the filter in slot 1 standing for the stockpile. */
	@Override
	protected void collectImplicitComponents(DataComponentMap.Builder components) {
		super.collectImplicitComponents(components);
		if(isEmpty()) return;
		List<Optional<ItemStackTemplate>> slots = new ArrayList<>();
		for(int i = 0; i < getContainerSize(); i++) slots.add(getItem(i).isEmpty() ? Optional.empty() : Optional.of(ItemStackTemplate.fromNonEmptyStack(getItem(i))));
		components.set(DataComponents.CONTAINER, new ItemContainerContents(slots));
		components.set(ModDataComponents.MASS_STOCKPILE.get(), stockpile);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("stockpile", stockpile);
		out.putBoolean("output", output);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		stockpile = in.getIntOr("stockpile", 0);
		output = in.getBooleanOr("output", true);
	}
}
