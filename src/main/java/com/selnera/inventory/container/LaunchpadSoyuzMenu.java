/*
 * Lays out the Soyuz launchpad screen over the machine's 27 slots plus the player's inventory and
 * hot bar, and moves shift-clicked stacks between the two groups. Pad and cargo slots leave
 * placement to the machine's canPlaceItem, while machine slots 4 to 8 are plain slots.
 */
package com.selnera.inventory.container;

import com.selnera.blockentity.machine.LaunchpadSoyuzBlockEntity;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Container for the Soyuz launchpad.
 *
 * <pre>
 *   Slots   0 -   3 pad slots | 4 - 8 machine slots | 9 - 26 cargo
 *   inventory   27 -  53
 *   hot bar     54 -  62
 * </pre>
 */
public class LaunchpadSoyuzMenu extends BlockEntityMenu<LaunchpadSoyuzBlockEntity> {

    public LaunchpadSoyuzMenu(int containerId, Inventory playerInventory, LaunchpadSoyuzBlockEntity machine) {
        super(ModMenus.LAUNCHPAD_SOYUZ.get(), containerId, machine);

        addSlot(new PadSlot(machine,    0,  98,  80));
        addSlot(new PadSlot(machine,    1,  80,  80));
        addSlot(new PadSlot(machine,    2,  98,  26));
        addSlot(new PadSlot(machine,    3,  80,  26));

        addSlot(new Slot(machine,       4,  152, 98));
        addSlot(new Slot(machine,       5,  152, 116));
        addSlot(new Slot(machine,       6,  170, 98));
        addSlot(new Slot(machine,       7,  170, 116));
        addSlot(new Slot(machine,       8,  134, 98));

        // 3x6 cargo grid, columns growing to the left
        for (int index = 9; index < 27; index++) {
            int slotInRow = index - 9;
            // Every six slots start a new column 18 pixels further left, and each row is 18 lower.
            // For index 16, slotInRow is 7, giving column 1 and row 1, so x is 26 and y is 44.
            int x = 44 + (slotInRow / 6 * -18);
            int y = 26 + (slotInRow % 6 * 18);
            addSlot(new PadSlot(machine, index, x, y));
        }

        addStandardInventorySlots(playerInventory, 17, 162);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, false, stack -> {
            if (index < 27) {
                // Machine slots go to the player's 36 slots, hot bar end first. Inventory stacks
                // fill slots 0 to 26 in index order, as each slot's mayPlace allows.
                return moveItemStackTo(stack, 27, slots.size(), true);
            }
            return moveItemStackTo(stack, 0, 27, false);
        });
    }

    /**
     * Slot that leaves placement checks to the machine and never reports a limit below the stack it already
     * holds.
     */
    private static final class PadSlot extends Slot {
        private PadSlot(LaunchpadSoyuzBlockEntity machine, int index, int x, int y) {
            super(machine, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return this.container.canPlaceItem(getContainerSlot(), stack);
        }

        @Override
        public int getMaxStackSize() {
            ItemStack held = getItem();
            // An empty slot counts as 1, so the limit never drops below the container's own. A
            // held stack of 80 over a container limit of 64 reports 80 rather than 64.
            int heldCount = held.isEmpty() ? 1 : held.getCount();
            return Math.max(this.container.getMaxStackSize(), heldCount);
        }
    }
}
