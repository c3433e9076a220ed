/*
 * Builds the microwave menu: an input slot, a recipe-output slot, a third slot at the lower left,
 * and the player inventory from menu index 3. Shift-clicked player items try slot 0, then slot 2.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModProductionMenus;
import com.selnera.tileentity.machine.TileEntityMicrowave;
import com.selnera.inventory.slot.SlotRecipeOutput;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerMicrowave extends BlockEntityMenu<TileEntityMicrowave> {
    /** Built at the machine position, as the client side is. */
    public ContainerMicrowave(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMicrowave.class));
    }

    public ContainerMicrowave(int containerId, Inventory playerInv, TileEntityMicrowave be) {
        super(ModProductionMenus.MICROWAVE.get(), containerId, be);
        // Throws if the block entity has fewer than 3 slots.
        checkContainerSize(be, 3);
        addSlot(new Slot(be, 0, 80, 35));
        addSlot(new SlotRecipeOutput(playerInv.player, be, 1, 140, 35));
        addSlot(new Slot(be, 2, 8, 53));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, true, stack -> {
            // Slot indices: 0 = input, 1 = output
            int machineEnd = 3;
            int invEnd = slots.size();
            if (index < machineEnd) {
                return moveItemStackTo(stack, machineEnd, invEnd, true);
            }
            // Slot 2 is tried only when nothing fit in slot 0, and output slot 1 is never a
            // target.
            return moveItemStackTo(stack, 0, 1, false) || moveItemStackTo(stack, 2, 3, false);
        });
    }
}
