/*
 * Builds the rebar placer's menu: one display slot over an InventoryRebar, then the player's main
 * rows and hotbar. The display slot refuses normal placing and pickup. handleClick sets it by
 * copying the carried stack, and InventoryRebar decides whether the menu stays valid.
 */
package com.selnera.inventory.container;

import com.selnera.items.tool.ItemRebarPlacer;

import dev.golem.core.gui.CompatContainerMenu;
import dev.golem.core.world.Compat;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerRebar extends CompatContainerMenu {

    private final ItemRebarPlacer.InventoryRebar rebar;

    public ContainerRebar(final MenuType<?> type,
                          final int containerId,
                          final Inventory invPlayer,
                          final ItemRebarPlacer.InventoryRebar rebar) {
        super(type, containerId);
        this.rebar = rebar;

        // Slot 0 refuses placing and pickup, so handleClick is the only path that changes its
        // contents.
        this.addSlot(new Slot(rebar, 0, 53, 36) {
            @Override
            public boolean mayPlace(final ItemStack stack) {
                return false;
            }

            @Override
            public boolean mayPickup(final Player player) {
                return false;
            }
        });

        /* Player inventory and hotbar. */
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                // Indices 9 to 35 fill three rows; for example i = 2, j = 8 gives index 35 at x
                // 152, y 136.
                this.addSlot(new Slot(invPlayer, j + i * 9 + 9, 8 + j * 18, 100 + i * 18));
            }
        }

        for (int i = 0; i < 9; i++) {
            // Hotbar indices 0 to 8 sit in one row at y 158.
            this.addSlot(new Slot(invPlayer, i, 8 + i * 18, 158));
        }
    }

    public ContainerRebar(final MenuType<?> type,
                          final int containerId,
                          final Inventory invPlayer,
                          final InteractionHand hand) {
        this(type, containerId, invPlayer,
            new ItemRebarPlacer.InventoryRebar(invPlayer.player, invPlayer.player.getItemInHand(hand)));
    }

    public ItemRebarPlacer.InventoryRebar inventory() {
        return this.rebar;
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        // Shift-clicking moves nothing from any slot.
        return ItemStack.EMPTY;
    }

    /** Clicking the first slot copies the carried stack into it; swapping with the selected hotbar slot is blocked. */
    @Override
    protected boolean handleClick(final int slotId,
                                  final int button,
                                  final ClickAction action,
                                  final Player player) {
        final int current = Compat.selectedSlot(player);
        if (action == ClickAction.SWAP && button == current) {
            return true;
        }
        // Clicks on any slot other than 0 return false and change nothing here.
        if (slotId != 0) {
            return false;
        }
        final Slot slot = this.getSlot(0);
        final ItemStack held = this.getCarried();
        // The carried stack is copied, not moved, so the cursor keeps its items; an empty cursor
        // clears the slot.
        slot.set(held.isEmpty() ? ItemStack.EMPTY : held.copy());
        // The rebar inventory is told of the change after the slot is set.
        this.rebar.setChanged();
        return true;
    }

    @Override
    public boolean stillValid(final Player player) {
        return rebar.stillValid(player);
    }
}
