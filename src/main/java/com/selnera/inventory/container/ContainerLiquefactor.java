/*
 * Menu for the liquefactor, with machine slots 0 to 3 ahead of the player inventory. Slot 1
 * accepts only what EnergyItem.matches approves, and slots 2 and 3 are SlotUpgrade slots.
 * Shift-click sends machine stacks to the player inventory and routes player stacks by type.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModMenus;
import com.selnera.api.energymk2.EnergyItem;
import com.selnera.tileentity.machine.oil.TileEntityMachineLiquefactor;
import com.selnera.inventory.slot.SlotFiltered;
import com.selnera.inventory.slot.SlotUpgrade;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The four machine slots are input, battery and two upgrade slots; the player inventory starts at
 * index 4.
 */
public class ContainerLiquefactor extends BlockEntityMenu<TileEntityMachineLiquefactor> {
    /** Built at the machine position, as the client side is. */
    public ContainerLiquefactor(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineLiquefactor.class));
    }

    public ContainerLiquefactor(int containerId, Inventory playerInv, TileEntityMachineLiquefactor be) {
        super(ModMenus.MACHINE_LIQUEFACTOR.get(), containerId, be);
        // Throws before any slot is added if the block entity has fewer than four slots.
        checkContainerSize(be, 4);
        addSlot(new Slot(be, 0, 35, 54));
        addSlot(new SlotFiltered(be, 1, 134, 72, EnergyItem::matches));
        addSlot(new SlotUpgrade(be, 2, 98, 36));
        addSlot(new SlotUpgrade(be, 3, 98, 54));
        addStandardInventorySlots(playerInv, 8, 122);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, false, stack -> {
            int machineEnd = 4;
            int invEnd = slots.size();
            if (index < machineEnd) {
                // Reverse filling starts at the last menu index and works down.
                return moveItemStackTo(stack, machineEnd, invEnd, true);
            } else if (EnergyItem.matches(stack)) {
                return moveItemStackTo(stack, 1, 2, false);
            } else if (MachineUpgradeItem.isUpgrade(stack)) {
                // The range 2 to 4 fills slot 2 before slot 3.
                return moveItemStackTo(stack, 2, 4, false);
            }
            // Anything that is neither a battery nor an upgrade is sent to the input slot 0.
            return moveItemStackTo(stack, 0, 1, false);
        });
    }

    public TileEntityMachineLiquefactor getLiquefactor() {
        return blockEntity();
    }
}
