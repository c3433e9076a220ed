/*
 * Opens a menu on the toolbox item in the player's hand. Its stored stacks load into a 24-slot
 * HeldContents container, or it starts empty when the item has no TOOLBOX component, and each
 * change is written back to that component. The slots form three rows of eight above the player
 * inventory and refuse other toolboxes.
 */
package com.selnera.inventory.container;

import dev.golem.core.data.ItemContents;
import com.selnera.items.ModMeleeKitItems;
import com.selnera.items.tool.ItemToolBox;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The toolbox held in a hand: its 24 slots in three rows of eight, then the player inventory. */
public class ContainerToolBox extends NtmContainerMenu {

    private static final int SLOTS = 24;

    public ContainerToolBox(MenuType<?> type, int containerId, Inventory playerInventory, InteractionHand hand) {
        // Reads the stack from the given hand once, so the loader, the writer and HeldContents all
        // refer to the stack that was held when the menu opened.
        this(type, containerId, playerInventory, playerInventory.player.getItemInHand(hand), hand);
    }

    private ContainerToolBox(MenuType<?> type, int containerId, Inventory playerInventory, ItemStack box, InteractionHand hand) {
        super(type, containerId, new HeldContents(playerInventory.player, hand, SLOTS,
                ModMeleeKitItems.TOOLBOX.get(box).map(ItemContents::stacks).orElse(List.of()),
                items -> ModMeleeKitItems.TOOLBOX.set(box, ItemContents.of(items))));
        for (int i = 0; i < SLOTS; i++) {
            // Slot i is column i % 8 and row i / 8; slot 13, for example, lands at 107, 36.
            addSlot(new Slot(container(), i, 17 + (i % 8) * 18, 18 + (i / 8) * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // A toolbox does not go into a toolbox.
                    return !(stack.getItem() instanceof ItemToolBox);
                }
            });
        }
        addStandardInventorySlots(playerInventory, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // SLOTS is the boundary, so indices from 24 up are the player inventory.
        return quickMoveUnsorted(player, index, SLOTS);
    }
}
