/*
 * Builds the key forge menu: three machine slots in a row at y 36, then the player inventory from
 * menu index 3. Shift-clicking a machine slot moves its stack to the player slots, searching from
 * the last; shift-clicking a player slot tries only machine slot 0.
 */
package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import com.selnera.inventory.ModSecurityMenus;
import com.selnera.tileentity.machine.TileEntityMachineKeyForge;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ContainerMachineKeyForge extends BlockEntityMenu<TileEntityMachineKeyForge> {
    /** Built at the machine position, as the client side is. */
    public ContainerMachineKeyForge(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineKeyForge.class));
    }

    public ContainerMachineKeyForge(int containerId, Inventory playerInventory, TileEntityMachineKeyForge blockEntity) {
        super(ModSecurityMenus.MACHINE_KEYFORGE.get(), containerId, blockEntity);
        // Throws if the block entity has fewer than 3 slots.
        checkContainerSize(blockEntity, 3);
        addSlot(new Slot(blockEntity, 0, 44, 36));
        addSlot(new Slot(blockEntity, 1, 80, 36));
        addSlot(new Slot(blockEntity, 2, 116, 36));
        addStandardInventorySlots(playerInventory, 8, 104);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, false, stack -> {
            if (index < 3) {
                return moveItemStackTo(stack, 3, slots.size(), true);
            }
            // Slots 1 and 2 are never quick-move targets; they take items only by hand.
            return moveItemStackTo(stack, 0, 1, false);
        });
    }
}
