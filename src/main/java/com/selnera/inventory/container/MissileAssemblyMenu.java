/*
 * Shows the missile workbench's five component slots and one recipe output slot above the player's
 * inventory, and moves stacks between them on shift-click.
 */
package com.selnera.inventory.container;

import com.selnera.blockentity.machine.MissileWorkbenchBlockEntity;
import com.selnera.inventory.slot.SlotRecipeOutput;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MissileAssemblyMenu extends BlockEntityMenu<MissileWorkbenchBlockEntity> {
    public MissileAssemblyMenu(int containerId, Inventory playerInv, MissileWorkbenchBlockEntity be) {
        super(ModMenus.MACHINE_MISSILE_ASSEMBLY.get(), containerId, be, be);
        // Requires at least six container slots, since indices 0 to 5 are used below.
        checkContainerSize(be, 6);
        addSlot(new Slot(be, 0, 8, 36));
        addSlot(new Slot(be, 1, 26, 36));
        addSlot(new Slot(be, 2, 44, 36));
        addSlot(new Slot(be, 3, 62, 36));
        addSlot(new Slot(be, 4, 80, 36));
        addSlot(new SlotRecipeOutput(playerInv.player, be, 5, 152, 36));
        addStandardInventorySlots(playerInv, 8, 140);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Machine slots 0 to 5 empty into the player's slots, hot bar end first. Inventory stacks
        // only go to components 0 to 4, never to output slot 5.
        return quickMove(player, index, true, stack -> {
            // Slot indices: 0-4 = components, 5 = output
            return index < 6 ? moveItemStackTo(stack, 6, slots.size(), true) : moveItemStackTo(stack, 0, 5, false);
        });
    }
}
