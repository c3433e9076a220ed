package com.selnera.tileentity;

import com.selnera.inventory.NTMItemHandler;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Base of the machines with an item inventory: the slots are kept in {@link #inventory}, saved
 * with the block entity, open to menus and automation as a container, and dropped when the block
 * goes. The machine may carry a custom name.
 */
public abstract class TileEntityMachineBase extends TileEntityLoadedBase implements WorldlyContainer {

	public final NTMItemHandler inventory;
	private final int[] allSlots;
	private @Nullable String customName;

	protected TileEntityMachineBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slotCount) {
		super(type, pos, state);
		inventory = new NTMItemHandler(slotCount) {
			@Override
			protected void onContentsChanged(int slot) {
				setChanged();
			}
		};
		allSlots = IntStream.range(0, slotCount).toArray();
	}

	// --- Name ---

	/** The translation key of the name shown when no custom name is set. */
	public String getDefaultName() {
		return getBlockState().getBlock().getDescriptionId();
	}

	/** The custom name if one is set, else the default name's translation key. */
	public String getName() {
		return hasCustomName() ? customName : getDefaultName();
	}

	public boolean hasCustomName() {
		return customName != null && !customName.isEmpty();
	}

	public void setCustomName(@Nullable String name) {
		customName = name;
		setChanged();
	}

	public Component getDisplayName() {
		return hasCustomName() ? Component.literal(customName) : Component.translatable(getDefaultName());
	}

	// --- Slots ---

	/** Whether the stack may go into the slot. */
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return true;
	}

	/** The slots automation reaches from the side with this direction ordinal; every slot by default. */
	public int[] getAccessibleSlotsFromSide(int side) {
		return allSlots;
	}

	/** The first and last upgrade slot; none by default. */
	protected int[] getUpgradeSlotRange() {
		return new int[0];
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		return getAccessibleSlotsFromSide(side.ordinal());
	}

	@Override
	public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction side) {
		return isItemValidForSlot(slot, stack);
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		return true;
	}

	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		return isItemValidForSlot(slot, stack);
	}

	@Override
	public int getContainerSize() {
		return inventory.getSlots();
	}

	@Override
	public boolean isEmpty() {
		for(int i = 0; i < inventory.getSlots(); i++) if(!inventory.getStackInSlot(i).isEmpty()) return false;
		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		return inventory.getStackInSlot(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack stack = inventory.getStackInSlot(slot);
		if(stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
		ItemStack taken = stack.split(amount);
		inventory.setStackInSlot(slot, stack.isEmpty() ? ItemStack.EMPTY : stack);
		setChanged();
		return taken;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = inventory.getStackInSlot(slot);
		inventory.setStackInSlot(slot, ItemStack.EMPTY);
		return stack;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		if(stack.getCount() > getMaxStackSize(stack)) stack.setCount(getMaxStackSize(stack));
		inventory.setStackInSlot(slot, stack);
		setChanged();
	}

	@Override
	public boolean stillValid(Player player) {
		return level != null && level.getBlockEntity(worldPosition) == this
				&& player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
	}

	@Override
	public void clearContent() {
		for(int i = 0; i < inventory.getSlots(); i++) inventory.setStackInSlot(i, ItemStack.EMPTY);
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		if(level != null) Containers.dropContents(level, pos, this);
		super.preRemoveSideEffects(pos, state);
	}

	// --- Persistence ---

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		DataOut.ChildList list = out.childrenList("items");
		for(int slot = 0; slot < inventory.getSlots(); slot++) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if(stack.isEmpty()) continue;
			DataOut child = list.addChild();
			child.putInt("slot", slot);
			child.store("item", ItemStack.CODEC, stack);
		}
		if(customName != null) out.putString("name", customName);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		clearContent();
		for(DataIn child : in.childrenListOrEmpty("items")) {
			int slot = child.getIntOr("slot", -1);
			if(slot >= 0 && slot < inventory.getSlots()) child.read("item", ItemStack.CODEC).ifPresent(stack -> inventory.setStackInSlot(slot, stack));
		}
		String name = in.getStringOr("name", "");
		customName = name.isEmpty() ? null : name;
	}
}
