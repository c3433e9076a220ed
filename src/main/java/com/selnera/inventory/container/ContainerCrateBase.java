package com.selnera.inventory.container;

import com.selnera.items.block.CrateHeldOpening;
import com.selnera.tileentity.machine.storage.TileEntityCrateBase;

import dev.golem.core.gui.CompatContainerMenu;
import dev.golem.core.world.Compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Shared crate menu: crate slots come first at indices 0 to crateSlots-1, then the player
 * inventory.
 */
public abstract class ContainerCrateBase extends CompatContainerMenu {

    protected final Container crate;
    protected final @Nullable TileEntityCrateBase tile;
    protected final int crateSlots;
    /** Menu slot index of the held crate item when this menu was opened from
     *  an inventory item; {@code -1} for BE-backed crates. */
    protected final int heldSlot;

    /** BE-backed crate menu. Without a tile, a blank container of {@code slots} size is used. */
    protected ContainerCrateBase(MenuType<?> type, int containerId, @Nullable TileEntityCrateBase tile, int slots) {
        super(type, containerId);
        this.tile = tile;
        // Without a tile, a blank container of the requested size keeps the slot count matching
        // the client's expectation.
        this.crate = (tile != null) ? tile : new SimpleContainer(slots);
        this.crateSlots = slots;
        this.heldSlot = -1;
        // Paired with closeInventory in removed, so each opening of a BE crate is matched by one
        // close.
        if (tile != null) tile.openInventory();
    }

    /** Inventory-item crate menu backed by the given held container. */
    protected ContainerCrateBase(MenuType<?> type, int containerId, Container held, int slots, int heldSlot) {
        super(type, containerId);
        this.tile = null;
        this.crate = held;
        this.crateSlots = slots;
        this.heldSlot = heldSlot;
    }

    @Override
    protected boolean handleClick(int slotId, int button, ClickAction action, Player player) {
        // Lets the held-crate check veto clicks; with heldSlot -1 nothing refers to a held item.
        return CrateHeldOpening.blocksClick(this, heldSlot, slotId, button, action);
    }

    /** Resolves the crate BE at {@code pos}; null if there is none. */
    protected static @Nullable TileEntityCrateBase resolve(Inventory inventory, BlockPos pos) {
        return inventory.player.level().getBlockEntity(pos) instanceof TileEntityCrateBase t ? t : null;
    }

    /** Adds the shared vanilla player inventory rows at {@code (x, y)}. */
    protected void playerInv(Inventory inventory, int x, int y) {
        Compat.addPlayerInventory(this::addSlot, inventory, x, y);
    }

    /** The crate's slots in rows at (8, 18), then the player inventory below them. */
    protected void crateGrid(Inventory inventory, int columns, int playerX, int playerY) {
        for (int i = 0; i < crateSlots; i++) addSlot(new Slot(crate, i, 8 + (i % columns) * 18, 18 + (i / columns) * 18));
        playerInv(inventory, playerX, playerY);
    }

    public @Nullable TileEntityCrateBase tile() {
        return tile;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // A BE crate is closed on its tile; a held crate is told it has closed only when the
        // container is a HeldCrate.
        if (tile != null) tile.closeInventory();
        else if (crate instanceof CrateHeldOpening.HeldCrate held) held.closed();
    }

    /** Delegates to the tile, or to the held container for inventory-item crates. */
    @Override
    public boolean stillValid(Player player) {
        if (tile == null) return crate.stillValid(player);
        return tile.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            if (index < crateSlots) {
                // Crate contents go to the player slots starting from the end; player items fill
                // crate slots from the front.
                if (!moveItemStackTo(stack, crateSlots, slots.size(), true)) return ItemStack.EMPTY;
            } else {
                if (!moveItemStackTo(stack, 0, crateSlots, false)) return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
        }
        return result;
    }
}
