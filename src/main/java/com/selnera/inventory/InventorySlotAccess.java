/*
 * Reads and replaces item stacks in the slots of anything that can hold items: declared slot
 * sources, player inventories, containers, menu cursors, entity equipment, dropped items, item
 * frames and item displays. `of` picks the strategy from the runtime class, caches it per class,
 * and falls back to VIRTUAL, which has no slots. Every `replace` shown is a compare-and-set: it
 * writes the new stack only if the slot still holds the exact stack instance the caller passes in,
 * and returns false otherwise. The default `changed` reports the slot to UnstableFuses through the
 * resolved owner. Several constants add their own publish, bind or change hooks.
 */
package com.selnera.inventory;

import com.selnera.handler.UnstableFuses;
import com.selnera.hazard.HazardSystem;
import com.selnera.inventory.container.NtmContainerMenu;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.ItemStack;

// Slot-level read and write access for the kinds of objects that can hold items, chosen by runtime class.
public enum InventorySlotAccess {
	/**
	 * Passes every operation to the SlotSource, so the source decides its own storage, slot
	 * validity and change handling.
	 */
	DECLARED {
		public Object owner(Object source) {
			return ((SlotSource) source).inventoryOwner();
		}

		public int size(Object source) {
			return ((SlotSource) source).storedSlotCount();
		}

		public ItemStack read(Object source, int index) {
			return ((SlotSource) source).storedItem(index);
		}

		public boolean physical(Object source, int index) {
			return ((SlotSource) source).physicalSlot(index);
		}

		public boolean replace(Object source, int index, ItemStack item, ItemStack replacement) {
			return ((SlotSource) source).replaceStoredItem(index, item, replacement);
		}

		// The owner is always stored, even when it is null. Slots are bound only for a non-null
		// owner, so passing null detaches the source without binding again.
		public void bind(Object source, Object owner) {
			SlotSource slots = (SlotSource) source;
			slots.inventoryOwner(owner);
			if (owner != null) {
				slots.bindInventorySlots();
			}
		}

		public void refresh(Object source) {
			((SlotSource) source).refreshInventorySlots();
		}

		public boolean direct(Object source) {
			return ((SlotSource) source).directStoredMutation();
		}

		public void prepare(Object source, int index) {
			((SlotSource) source).prepareStoredSlot(index);
		}

		public void publish(Object source, int index) {
			((SlotSource) source).publishStoredChanges(index);
		}

		// The fuse report from the default runs first, then the source's own change hook.
		public void changed(Object source, int index) {
			super.changed(source, index);
			((SlotSource) source).storedSlotChanged(index);
		}
	},
	PLAYER {
		public Object owner(Object source) {
			return ((Inventory) source).player;
		}

		public int size(Object source) {
			return ((Inventory) source).getContainerSize();
		}

		public ItemStack read(Object source, int index) {
			return ((Inventory) source).getItem(index);
		}

		public boolean replace(Object source, int index, ItemStack item, ItemStack replacement) {
			Inventory inventory = (Inventory) source;
			// Compares with identity, not equals. If another stack was put into the slot after the
			// caller read it, the write is refused even when the two stacks have the same content.
			if (inventory.getItem(index) != item) {
				return false;
			}
			inventory.setItem(index, replacement);
			return true;
		}

		public void changed(Object source, int index) {
			super.changed(source, index);
			Inventory inventory = (Inventory) source;
			if (inventory.player instanceof ServerPlayer player) {
				// Notify the hazard system of the changed player slot.
				HazardSystem.inventorySlotChanged(player, index);
				// Let an open mod menu refresh the contents of the changed item.
				if (index >= 0 && player.containerMenu instanceof NtmContainerMenu menu) {
					menu.refreshItemContents(inventory.getItem(index));
				}
			}
		}

		public void publish(Object source, int index) {
			((Inventory) source).setChanged();
		}
	},
	SIMPLE {
		public Object owner(Object source) {
			// Returns the owner stored earlier by `bind` through hbm$fuseOwner.
			return ((SimpleContainer) source).hbm$fuseOwner();
		}

		public int size(Object source) {
			return ((SimpleContainer) source).getContainerSize();
		}

		public ItemStack read(Object source, int index) {
			return ((SimpleContainer) source).getItem(index);
		}

		public boolean replace(Object source, int index, ItemStack item, ItemStack replacement) {
			SimpleContainer container = (SimpleContainer) source;
			if (container.getItem(index) != item) {
				return false;
			}
			container.setItem(index, replacement);
			return true;
		}

		public void bind(Object source, Object owner) {
			((SimpleContainer) source).hbm$fuseOwner(owner);
		}

		@Override
		public void publish(Object source, int index) {
			((SimpleContainer) source).setChanged();
		}

	},
	ITEM_VIEW {
		public Object owner(Object source) {
			return ((ItemStackContainer) source).inventoryHolder();
		}

		public int size(Object source) {
			return ((ItemStackContainer) source).getContainerSize();
		}

		public ItemStack read(Object source, int index) {
			return ((ItemStackContainer) source).getItem(index);
		}

		// Slots of an item view never count as physical, whatever the index.
		@Override
		public boolean physical(Object source, int index) {
			return false;
		}

		public boolean replace(Object source, int index, ItemStack item, ItemStack replacement) {
			ItemStackContainer view = (ItemStackContainer) source;
			if (view.getItem(index) != item) {
				return false;
			}
			view.setItem(index, replacement);
			return true;
		}

		@Override
		public void publish(Object source, int index) {
			((ItemStackContainer) source).setChanged();
		}

		// The owner argument is ignored; the view passes itself to hbm$trackSlots.
		@Override
		public void bind(Object source, Object owner) {
			((ItemStackContainer) source).hbm$trackSlots(source);
		}
	},
	CURSOR {
		public Object owner(Object source) {
			return ((AbstractContainerMenu) source).hbm$fuseOwner();
		}

		public int size(Object source) {
			// A menu has a single slot, the carried cursor stack, so `read` and `replace` ignore
			// the index.
			return 1;
		}

		public ItemStack read(Object source, int index) {
			return ((AbstractContainerMenu) source).getCarried();
		}

		@Override
		public boolean physical(Object source, int index) {
			// The cursor counts as physical only while its owner is a ServerPlayer whose open menu
			// is this menu; a menu that is no longer open fails this test.
			Object owner = owner(source);
			return owner instanceof ServerPlayer player && player.containerMenu == source;
		}

		public boolean replace(Object source, int index, ItemStack item, ItemStack replacement) {
			AbstractContainerMenu menu = (AbstractContainerMenu) source;
			if (menu.getCarried() != item) {
				return false;
			}
			menu.setCarried(replacement);
			return true;
		}
	},
	EQUIPMENT {
		public Object owner(Object source) {
			// A living entity is its own owner, so fuse reports name the entity directly.
			return source;
		}

		public int size(Object source) {
			// Index i stands for EquipmentSlot.VALUES.get(i). An index outside that list makes
			// `read` and `replace` throw from the list lookup.
			return EquipmentSlot.VALUES.size();
		}

		public ItemStack read(Object source, int index) {
			return ((LivingEntity) source).getItemBySlot(EquipmentSlot.VALUES.get(index));
		}

		public boolean replace(Object source, int index, ItemStack item, ItemStack replacement) {
			LivingEntity entity = (LivingEntity) source;
			EquipmentSlot equipment = EquipmentSlot.VALUES.get(index);
			if (entity.getItemBySlot(equipment) != item) {
				return false;
			}
			entity.setItemSlot(equipment, replacement);
			return true;
		}
	},
	DROPPED {
		public Object owner(Object source) {
			// Dropped items, frames and displays each have one slot and are their own owner; the
			// index is ignored.
			return source;
		}

		public int size(Object source) {
			return 1;
		}

		public ItemStack read(Object source, int index) {
			return ((ItemEntity) source).getItem();
		}

		public boolean replace(Object source, int index, ItemStack item, ItemStack replacement) {
			ItemEntity entity = (ItemEntity) source;
			if (entity.getItem() != item) {
				return false;
			}
			entity.setItem(replacement);
			return true;
		}
	},
	FRAME {
		public Object owner(Object source) {
			return source;
		}

		public int size(Object source) {
			return 1;
		}

		public ItemStack read(Object source, int index) {
			return ((ItemFrame) source).getItem();
		}

		public boolean replace(Object source, int index, ItemStack item, ItemStack replacement) {
			ItemFrame entity = (ItemFrame) source;
			if (entity.getItem() != item) {
				return false;
			}
			entity.setItem(replacement);
			return true;
		}
	},
	DISPLAY {
		public Object owner(Object source) {
			return source;
		}

		public int size(Object source) {
			return 1;
		}

		public ItemStack read(Object source, int index) {
			return ((Display.ItemDisplay) source).getItemStack();
		}

		public boolean replace(Object source, int index, ItemStack item, ItemStack replacement) {
			Display.ItemDisplay entity = (Display.ItemDisplay) source;
			if (entity.getItemStack() != item) {
				return false;
			}
			entity.setItemStack(replacement);
			return true;
		}
	},
	CONTAINER {
		public Object owner(Object source) {
			// A generic container has an owner only when it is itself an Entity. Otherwise the
			// owner is null and the default `changed` sends no fuse report.
			return source instanceof Entity ? source : null;
		}

		public int size(Object source) {
			return ((Container) source).getContainerSize();
		}

		public ItemStack read(Object source, int index) {
			return ((Container) source).getItem(index);
		}

		public boolean replace(Object source, int index, ItemStack item, ItemStack replacement) {
			Container container = (Container) source;
			if (container.getItem(index) != item) {
				return false;
			}
			container.setItem(index, replacement);
			return true;
		}

		@Override
		public void publish(Object source, int index) {
			((Container) source).setChanged();
		}
	},
	/**
	 * Has no slots: size is 0 and `physical` is false, while `read` and `replace` throw
	 * UnsupportedOperationException. Callers must check `size` or `physical` before reading.
	 */
	VIRTUAL {
		public Object owner(Object source) {
			return null;
		}

		public int size(Object source) {
			return 0;
		}

		public ItemStack read(Object source, int index) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean physical(Object source, int index) {
			return false;
		}

		public boolean replace(Object source, int index, ItemStack item, ItemStack replacement) {
			throw new UnsupportedOperationException();
		}
	};

	/**
	 * The first matching test wins. ResultContainer and ItemStackContainer come before the
	 * SimpleContainer and Container cases, and Container comes last. An unknown class becomes
	 * VIRTUAL instead of throwing.
	 */
	private static final ClassValue<InventorySlotAccess> ACCESS = new ClassValue<>() {
		protected InventorySlotAccess computeValue(Class<?> type) {
			if (SlotSource.class.isAssignableFrom(type)) {
				return DECLARED;
			}
			if (Inventory.class.isAssignableFrom(type)) {
				return PLAYER;
			}
			// Crafting results are not tracked; matched before the generic container cases.
			if (ResultContainer.class.isAssignableFrom(type)) {
				return VIRTUAL;
			}
			// Item views are matched before SimpleContainer so they are not treated as plain storage.
			if (ItemStackContainer.class.isAssignableFrom(type)) {
				return ITEM_VIEW;
			}
			if (SimpleContainer.class.isAssignableFrom(type)) {
				return SIMPLE;
			}
			if (AbstractContainerMenu.class.isAssignableFrom(type)) {
				return CURSOR;
			}
			if (LivingEntity.class.isAssignableFrom(type)) {
				return EQUIPMENT;
			}
			if (ItemEntity.class.isAssignableFrom(type)) {
				return DROPPED;
			}
			if (ItemFrame.class.isAssignableFrom(type)) {
				return FRAME;
			}
			if (Display.ItemDisplay.class.isAssignableFrom(type)) {
				return DISPLAY;
			}
			if (Container.class.isAssignableFrom(type)) {
				return CONTAINER;
			}
			return VIRTUAL;
		}
	};

	/**
	 * The source must be non-null because the lookup calls getClass on it.
	 */
	public static InventorySlotAccess of(Object source) {
		return ACCESS.get(source.getClass());
	}

	public abstract Object owner(Object source);
	public abstract int size(Object source);
	public abstract ItemStack read(Object source, int index);

	// Whether the index is a real slot of the source; by default any index within its size.
	public boolean physical(Object source, int index) {
		// For a source of size 9, indexes 0 through 8 are physical, while -1 and 9 are not.
		return index >= 0 && index < size(source);
	}
	public abstract boolean replace(Object source, int index, ItemStack item, ItemStack replacement);

	public void bind(Object source, Object owner) {
		// Only DECLARED, SIMPLE and ITEM_VIEW override this; binding any other kind throws.
		throw new IllegalStateException("Untracked inventory source: " + source.getClass().getName());
	}

	public void refresh(Object source) {
	}

	public boolean direct(Object source) {
		return true;
	}

	public boolean direct(Object source, ItemStack item) {
		// Even on a source that allows direct changes, an item for which
		// ItemContents.copiedCarrier is true makes this false.
		return direct(source) && !ItemContents.copiedCarrier(item);
	}

	public void prepare(Object source, int index) {
	}

	public void publish(Object source, int index) {
	}

	public void changed(Object source, int index) {
		// No report is made when the source has no owner, as with VIRTUAL or a container that is
		// not an entity.
		Object owner = owner(source);
		if (owner != null) {
			UnstableFuses.slotChanged(owner, source, index);
		}
	}

}
