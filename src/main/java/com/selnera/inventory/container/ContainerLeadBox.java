/*
 * Menu over the item stack in one of the player's hands, exposing its 20 stored stacks as slots.
 * The stacks are read from that stack's carried items under the key inventory and wrapped in a
 * HeldContents. The HeldContents also gets a callback that writes a list back onto the same stack.
 * The player inventory follows the box slots.
 */
package com.selnera.inventory.container;

import com.selnera.items.tool.ItemLeadBox;

import dev.golem.core.world.ItemStacks;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The containment box held in a hand: its 20 slots in four rows of five, then the player inventory. */
public class ContainerLeadBox extends NtmContainerMenu {

    private static final int SLOTS = 20;

    public ContainerLeadBox(MenuType<?> type, int containerId, Inventory playerInventory, InteractionHand hand) {
        // The stack is taken from the hand once here, and that same object is both read from and
        // written to by the private constructor.
        this(type, containerId, playerInventory, playerInventory.player.getItemInHand(hand), hand);
    }

    private ContainerLeadBox(MenuType<?> type, int containerId, Inventory playerInventory, ItemStack box, InteractionHand hand) {
        super(type, containerId, new HeldContents(playerInventory.player, hand, SLOTS,
                ItemStacks.carriedItems(box, "inventory", SLOTS), items -> ItemStacks.setCarriedItems(box, "inventory", items)));
        for (int i = 0; i < SLOTS; i++) {
            // Index i goes to column i % 5 and row i / 5; for example, slot 7 sits at x 44 + 2 *
            // 18 = 80 and y 18 + 1 * 18 = 36.
            addSlot(new Slot(container(), i, 44 + (i % 5) * 18, 18 + (i / 5) * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // A box does not go into a box.
                    return !(stack.getItem() instanceof ItemLeadBox);
                }
            });
        }
        addStandardInventorySlots(playerInventory, 8, 104);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // SLOTS marks where the player inventory starts, at menu index 20.
        return quickMoveUnsorted(player, index, SLOTS);
    }
}
