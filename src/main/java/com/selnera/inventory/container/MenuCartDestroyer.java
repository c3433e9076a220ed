/*
 * Two 3x3 banks of pattern slots, left and right, followed by the player inventory. Clicking a
 * pattern slot copies the cursor stack into it without using up the cursor, and shift-clicking
 * moves nothing.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.inventory.slot.SlotPattern;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

public class MenuCartDestroyer extends NtmContainerMenu {

    private static final int BANK_SLOT_COUNT = 9;

    public MenuCartDestroyer(int containerId, Inventory playerInv) {
        this(containerId, playerInv, new SimpleContainer(2 * BANK_SLOT_COUNT));
    }

    public MenuCartDestroyer(int containerId, Inventory playerInv, Container container) {
        super(ModMenus.CART_DESTROYER.get(), containerId, container);
        for (int i = 0; i < BANK_SLOT_COUNT; i++) {
            int x = i % 3;
            int y = i / 3;
            int xl = 10 + x * 18;
            int xr = 114 + x * 18;
            int yi = 17 + y * 18;
            // Slots are added in pairs, so menu slot 2i is container slot i and 2i+1 is container
            // slot i+9. For example, i=4 gives (28,35) and (132,35).
            addSlot(new SlotPattern(container, i, xl, yi));
            addSlot(new SlotPattern(container, i + BANK_SLOT_COUNT, xr, yi));
        }
        addStandardInventorySlots(playerInv, 8, 84);
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput action, Player player) {
        // Menu ids 0 to 17 are exactly the pattern slots because they were added first. An empty
        // cursor clears the slot.
        if (slotId >= 0 && slotId < 2 * BANK_SLOT_COUNT) {
            getSlot(slotId).set(getCarried().copy());
            return;
        }
        super.clicked(slotId, button, action, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
