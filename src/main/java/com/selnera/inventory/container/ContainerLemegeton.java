/*
 * Two one-slot SimpleContainers back the menu: input at menu index 0 and result at index 1, with
 * the player inventory from index 2. Any change to the input recomputes the result from
 * LemegetonRecipes. Taking from the result removes one input item.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.recipes.LemegetonRecipes;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The Lemegeton: an item in the input slot shows what it turns into; taking that uses up one
 * input. The input goes back to the player when the book closes.
 */
public class ContainerLemegeton extends NtmContainerMenu {

    /**
     * Declared before result, but it reads result only inside setChanged, not while the field is
     * being initialized.
     */
    private final SimpleContainer input = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            // The result is overwritten on every input change, so it holds whatever getRecipe
            // returns for the current input.
            result.setItem(0, LemegetonRecipes.getRecipe(getItem(0)));
        }
    };
    private final SimpleContainer result = new SimpleContainer(1);

    public ContainerLemegeton(MenuType<?> type, int containerId, Inventory playerInventory) {
        super(type, containerId, null);
        addSlot(new Slot(input, 0, 44, 35));
        addSlot(new SlotTakeOnly(result, 0, 116, 35) {
            @Override
            public void onTake(Player player, ItemStack stack) {
                // One input item is removed before the parent onTake runs; removeItem fires
                // setChanged, which refreshes the result for the input that is left.
                input.removeItem(0, 1);
                super.onTake(player, stack);
            }
        });
        addStandardInventorySlots(playerInventory, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // index == 1 sets the third argument only for the result slot. Indices 0 and 1 move into
        // the player inventory from its last index down, and player stacks go only to input slot
        // 0.
        return quickMove(player, index, index == 1, stack -> index < 2
                ? moveItemStackTo(stack, 2, slots.size(), true)
                : moveItemStackTo(stack, 0, 1, false));
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // clearContainer hands the input back to the player; the result is not cleared, since it
        // only mirrors the input.
        clearContainer(player, input);
    }
}
