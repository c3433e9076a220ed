/*
 * Builds a book menu that owns its own containers instead of a block entity. Every change to the
 * grid recomputes the result through MagicRecipes. Taking the result removes one item from each
 * grid slot, and each removal marks the grid changed, so the result is computed again. On close,
 * only the grid is handed back.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.recipes.MagicRecipes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The crafting book: four ingredient slots in a square and the result of the magic recipe they
 * make; taking the result uses up one of each ingredient. The ingredients go back to the player
 * when the book closes.
 */
public class ContainerBook extends NtmContainerMenu {

    private static final int INPUTS = 4;

    /**
     * This override is the only place the result is set. It may read result even though that field
     * is declared below, because it runs only on a change after construction.
     */
    private final SimpleContainer grid = new SimpleContainer(INPUTS) {
        @Override
        public void setChanged() {
            super.setChanged();
            List<ItemStack> items = new ArrayList<>(INPUTS);
            for (int i = 0; i < INPUTS; i++) items.add(getItem(i));
            result.setItem(0, MagicRecipes.getRecipe(items));
        }
    };
    private final SimpleContainer result = new SimpleContainer(1);

    public ContainerBook(MenuType<?> type, int containerId, Inventory playerInventory) {
        super(type, containerId, null);
        // Grid index i maps to column i % 2 and row i / 2. For example, i = 3 gives x 56 and y 44.
        for (int i = 0; i < INPUTS; i++) addSlot(new Slot(grid, i, 38 + (i % 2) * 18, 26 + (i / 2) * 18));
        addSlot(new SlotTakeOnly(result, 0, 124, 35) {
            @Override
            public void onTake(Player player, ItemStack stack) {
                for (int i = 0; i < INPUTS; i++) grid.removeItem(i, 1);
                super.onTake(player, stack);
            }
        });
        addStandardInventorySlots(playerInventory, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Indices up to 4, the grid plus the result at 4, move to the player slots from 5 onward,
        // filled from the end. Player stacks go only to grid slots 0 to 3, never to the result.
        // The third argument is true only for the result slot.
        return quickMove(player, index, index == INPUTS, stack -> index <= INPUTS
                ? moveItemStackTo(stack, INPUTS + 1, slots.size(), true)
                : moveItemStackTo(stack, 0, INPUTS, false));
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // The result container is not cleared, because its contents come from the recipe and not
        // from the player.
        clearContainer(player, grid);
    }
}
