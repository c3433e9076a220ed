/*
 * Builds a TileEntityMachineSuperComputer menu: seven machine slots spread over the screen and one
 * output slot, then the player's inventory. Slots 4 to 6 form a row at y 36, with the output at
 * 116, 36 to their right. Shift-clicks go to quickMoveUnsorted with the total machine count.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineSuperComputer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The supercomputer: battery 0, blueprint 1, upgrades 2 and 3, inputs 4 to 6, output 7; the player inventory follows. */
public class ContainerMachineSuperComputer extends BlockEntityMenu<TileEntityMachineSuperComputer> {

    public ContainerMachineSuperComputer(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineSuperComputer.class));
    }

    public ContainerMachineSuperComputer(int containerId, Inventory playerInv, TileEntityMachineSuperComputer tile) {
        super(ModMenus.MACHINE_SUPERCOMPUTER.get(), containerId, tile);
        addSlot(machineSlot(0, 152, 81));
        addSlot(machineSlot(1, 35, 90));
        // Slot 2 sits to the right of slot 3 on screen, at x 152 against 134, even though its
        // index is lower.
        addSlot(machineSlot(2, 152, 108));
        addSlot(machineSlot(3, 134, 108));
        addSlot(machineSlot(4, 8, 36));
        addSlot(machineSlot(5, 26, 36));
        addSlot(machineSlot(6, 44, 36));
        addSlot(outputSlot(7, 116, 36));
        addStandardInventorySlots(playerInv, 8, 129);
    }

    public TileEntityMachineSuperComputer getComputer() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 8 covers indices 0 to 7, output included, so the player inventory starts at 8.
        return quickMoveUnsorted(player, index, 8);
    }
}
