/*
 * Turns burn time reported by other machines into ash items: addAsh adds ticks to a counter for
 * each ash type. Each server tick then pays out every full 2,000 as one item, into the first of
 * the five slots that takes it. Counts that cannot be stored wait in their counter until a slot
 * frees up. The tick also works out whether every slot holds a full stack, and syncs that flag
 * along with the number of open menus, which drives the door swing on the client.
 */
package com.selnera.tileentity.machine;

import com.selnera.inventory.container.ContainerAshpit;
import com.selnera.items.ItemEnums;
import com.selnera.items.ModIngredientItems;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Collects the ash of the burners above it. Every 2,000 ticks of burnt fuel of one kind make one
 * ash item in the five slots.
 */
public class TileEntityAshpit extends TileEntityMachineBase implements WorldlyContainer, MenuProvider {

	public static final int ASH_PER_ITEM = 2_000;
	private static final int[] SLOTS = {0, 1, 2, 3, 4};

	/**
	 * Burn ticks not yet turned into ash, indexed by ash type ordinal.
	 */
	private final int[] ashLevels = new int[ItemEnums.EnumAshType.VALUES.length];
	public boolean isFull;
	public float doorAngle;
	public float prevDoorAngle;
	private int playersUsing;

	public TileEntityAshpit(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MACHINE_ASHPIT.get(), pos, state, 5);
	}

	@Override
	public String getDefaultName() {
		return "container.ashpit";
	}

	/** Called by a burner above once a fuel item has burnt out. */
	public void addAsh(ItemEnums.EnumAshType type, int burnTicks) {
		ashLevels[type.ordinal()] += burnTicks;
		setChanged();
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityAshpit te) {
		for(ItemEnums.EnumAshType type : ItemEnums.EnumAshType.VALUES) {
			// For example, 4,500 ticks of one type give two items and leave 500; the loop stops
			// early as soon as store fails.
			while(te.ashLevels[type.ordinal()] >= ASH_PER_ITEM && te.store(ModIngredientItems.ash(type, 1))) {
				te.ashLevels[type.ordinal()] -= ASH_PER_ITEM;
			}
		}
		// Full only when every slot holds a complete stack; a single empty or short slot clears
		// the flag.
		te.isFull = true;
		for(int i = 0; i < 5; i++) {
			ItemStack stack = te.inventory.getStackInSlot(i);
			if(stack.isEmpty() || stack.getCount() < stack.getMaxStackSize()) te.isFull = false;
		}
		te.networkPackNT();
	}

	private boolean store(ItemStack ash) {
		for(int i = 0; i < 5; i++) {
			// Simulates the insert first, so an item is put only into a slot where it fits whole.
			if(inventory.insertItem(i, ash, true).isEmpty()) {
				inventory.insertItem(i, ash, false);
				return true;
			}
		}
		return false;
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityAshpit te) {
		te.prevDoorAngle = te.doorAngle;
		// The door moves 10 degrees a tick between 0 and 60, so opening or closing fully takes six
		// ticks.
		te.doorAngle = te.playersUsing > 0 ? Math.min(60F, te.doorAngle + 10F) : Math.max(0F, te.doorAngle - 10F);
	}

	public void openInventory() { playersUsing++; }
	public void closeInventory() { if(playersUsing > 0) playersUsing--; }

	/**
	 * Nothing may be put in from outside, and all five slots can be emptied from any side.
	 */
	@Override public boolean isItemValidForSlot(int slot, ItemStack stack) { return false; }
	@Override public int[] getSlotsForFace(Direction side) { return SLOTS; }
	@Override public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) { return false; }
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return true; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerAshpit(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(isFull);
		buf.writeInt(playersUsing);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		isFull = buf.readBoolean();
		playersUsing = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putIntArray("ashLevels", ashLevels);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// Copies only as many entries as both arrays hold, so a saved array of a different length
		// still loads; ash types with no saved entry stay at 0.
		int[] saved = in.getIntArray("ashLevels").orElse(new int[0]);
		System.arraycopy(saved, 0, ashLevels, 0, Math.min(saved.length, ashLevels.length));
	}
}
