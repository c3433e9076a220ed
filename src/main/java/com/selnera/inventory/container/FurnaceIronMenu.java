/*
 * Builds the iron furnace screen over the block entity's five-slot container and routes
 * shift-clicks between it and the player's inventory. The machine slots are added first as indices
 * 0 to 4: input, two fuel slots, the smelting output and the upgrade slot. The player slots
 * therefore start at index 5, and the shift-click routing relies on that.
 */
package com.selnera.inventory.container;

import com.selnera.tileentity.machine.TileEntityFurnaceIron;
import com.selnera.inventory.slot.SlotSmelting;
import com.selnera.inventory.slot.SlotUpgrade;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class FurnaceIronMenu extends BlockEntityMenu<TileEntityFurnaceIron> {

    public FurnaceIronMenu(int containerId, Inventory playerInv, TileEntityFurnaceIron be) {
        // The block entity is passed twice because it is both the container and the owning block
        // entity.
        this(containerId, playerInv, be, be);
    }

    private FurnaceIronMenu(int containerId, Inventory playerInv, Container container, TileEntityFurnaceIron be) {
        super(ModMenus.FURNACE_IRON.get(), containerId, be, container);

        checkContainerSize(container, 5 /* SLOT_COUNT */);

        addSlot(new Slot(container, 0, 53, 17));
        addSlot(new Slot(container, 1, 53, 53));
        addSlot(new Slot(container, 2, 71, 53));
        addSlot(new SlotSmelting(playerInv.player, be, 3, 125, 35));
        addSlot(new SlotUpgrade(container, 4, 17, 35));

        this.addStandardInventorySlots(playerInv, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return this.quickMove(player, index, true, stack -> {
            final int machineEnd = 5;
            // From a machine slot, for example index 3 (the output), the stack moves into index 5
            // through the last slot. The range is filled from the end, so the hotbar is tried
            // first.
            if (index < machineEnd) return this.moveItemStackTo(stack, machineEnd, this.slots.size(), true);
            if (MachineUpgradeItem.isUpgrade(stack)) return this.moveItemStackTo(stack, 4, 5, false);
            // Items accepted as fuel go to the two fuel slots (1 and 2), everything else to the input slot.
            if (container().canPlaceItem(1, stack)) return this.moveItemStackTo(stack, 1, 3, false);
            return this.moveItemStackTo(stack, 0, 1, false);
        });
    }
}
