/*
 * Builds the two-slot battery menu over the battery block entity, or over an empty SimpleContainer
 * of the same size when none resolves at the position. Getters expose the battery's power, delta,
 * redstone settings and priority, and each returns zero without a block entity. Button ids 0-2
 * cycle settings on the battery, and validity is checked through the level access against the
 * battery block.
 */
package com.selnera.inventory.container;

import com.selnera.blocks.machine.storage.ModBatteryBlocks;
import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.storage.TileEntityBatteryREDD;

import dev.golem.core.world.Compat;

import java.math.BigInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public final class ContainerBatteryREDD extends AbstractContainerMenu {

	public static final int MACHINE_SLOTS = 2;
	private final Container machine;
	private final ContainerLevelAccess access;
	private final @Nullable TileEntityBatteryREDD battery;

	public ContainerBatteryREDD(int containerId, Inventory playerInventory, BlockPos pos) {
		// The battery may resolve to null here; the access is still built from the player's level
		// and the position.
		this(containerId, playerInventory, resolve(playerInventory, pos),
				ContainerLevelAccess.create(playerInventory.player.level(), pos));
	}

	public ContainerBatteryREDD(int containerId, Inventory playerInventory, TileEntityBatteryREDD battery) {
		// This constructor dereferences the battery for its level and position, so the battery
		// must not be null.
		this(containerId, playerInventory, battery, ContainerLevelAccess.create(battery.getLevel(), battery.getBlockPos()));
	}

	private ContainerBatteryREDD(int containerId, Inventory playerInventory,
			@Nullable TileEntityBatteryREDD battery, ContainerLevelAccess access) {
		super(ModMenus.BATTERY_REDD.get(), containerId);
		this.battery = battery;
		this.machine = battery != null ? battery : new SimpleContainer(MACHINE_SLOTS);
		this.access = access;

		addSlot(new BatterySlot(machine, 0, 26, 53));
		addSlot(new BatterySlot(machine, 1, 80, 53));

		Compat.addPlayerInventory(slot -> addSlot(slot), playerInventory, 8, 99);
	}

	private static @Nullable TileEntityBatteryREDD resolve(Inventory playerInventory, BlockPos pos) {
		final BlockEntity entity = playerInventory.player.level().getBlockEntity(pos);
		return entity instanceof TileEntityBatteryREDD battery ? battery : null;
	}

	public BigInteger getPower() {
		// Zero stands in for every value when the menu has no block entity.
		return battery != null ? battery.power : BigInteger.ZERO;
	}

	public long getMaxPower() {
		return 92233720368547758L;
	}

	public BigInteger getDelta() {
		return battery != null ? battery.delta : BigInteger.ZERO;
	}

	public int getRedLow() {
		// The stored setting is narrowed to int with a cast.
		return battery != null ? (int) battery.redLow : 0;
	}

	public int getRedHigh() {
		return battery != null ? (int) battery.redHigh : 0;
	}

	public int getPriorityOrdinal() {
		return battery != null ? battery.priority.ordinal() : 0;
	}

	@Override
	public boolean clickMenuButton(Player player, int id) {
		if( battery == null ) return false;
		// Ids 0, 1 and 2 cycle the low redstone setting, the high redstone setting and the
		// priority.
		switch( id ) {
			case 0 -> battery.cycleRedLow();
			case 1 -> battery.cycleRedHigh();
			case 2 -> battery.cyclePriority();
			// An unknown id changes nothing and returns false, as does a menu without a battery.
			default -> { return false; }
		}
		return true;
	}

	@Override
	public boolean stillValid(Player player) {
		return Containers.stillValidMultiblock(access, player, ModBatteryBlocks.machine_battery_redd.get());
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		ItemStack result = ItemStack.EMPTY;
		final Slot slot = slots.get(index);
		if( slot != null && slot.hasItem() ) {
			final ItemStack stack = slot.getItem();
			result = stack.copy();
			if( index < MACHINE_SLOTS ) {
				// Machine slots 0-1 move into menu indices 2 to 37, filling from the end.
				if( !moveItemStackTo(stack, MACHINE_SLOTS, 38, true) ) return ItemStack.EMPTY;
			} else if( !moveItemStackTo(stack, 0, MACHINE_SLOTS, false) ) return ItemStack.EMPTY;
			// A fully moved stack empties the slot; a partial move only marks it changed.
			if( stack.isEmpty() ) {
				slot.setByPlayer(ItemStack.EMPTY);
			} else {
				slot.setChanged();
			}
		}
		return result;
	}

	private static final class BatterySlot extends Slot {

		private BatterySlot(Container container, int slot, int x, int y) {
			super(container, slot, x, y);
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			// Placement defers to the container's canPlaceItem, and moveItemStackTo checks
			// mayPlace, so shift-clicks into slots 0-1 follow the same rule.
			return container.canPlaceItem(getContainerSlot(), stack);
		}
	}

}
