/*
 * Builds the RTG menu from sixteen container slots bound in index order, all made with machineSlot
 * and none with outputSlot. The player inventory follows at y 84. Shift-click uses
 * quickMoveUnsorted with 16, the menu index where the player slots begin.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModRtgMenus;
import com.selnera.tileentity.machine.TileEntityMachineRTG;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The RTG generator: fifteen pellet slots and the battery slot 15; the player inventory follows. */
public class ContainerMachineRTG extends BlockEntityMenu<TileEntityMachineRTG> {

    public ContainerMachineRTG(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineRTG.class));
    }

    public ContainerMachineRTG(int containerId, Inventory playerInv, TileEntityMachineRTG tile) {
        super(ModRtgMenus.MACHINE_RTG.get(), containerId, tile);
        // Slots 0 to 14 fill a five-column grid where slot row*5 + col sits at x 26 + col*18, y 17
        // + row*18. For example, slot 8 (row 1, col 3) is at x 80, y 35.
        addSlot(machineSlot(0, 26, 17));
        addSlot(machineSlot(1, 44, 17));
        addSlot(machineSlot(2, 62, 17));
        addSlot(machineSlot(3, 80, 17));
        addSlot(machineSlot(4, 98, 17));
        addSlot(machineSlot(5, 26, 35));
        addSlot(machineSlot(6, 44, 35));
        addSlot(machineSlot(7, 62, 35));
        addSlot(machineSlot(8, 80, 35));
        addSlot(machineSlot(9, 98, 35));
        addSlot(machineSlot(10, 26, 53));
        addSlot(machineSlot(11, 44, 53));
        addSlot(machineSlot(12, 62, 53));
        addSlot(machineSlot(13, 80, 53));
        addSlot(machineSlot(14, 98, 53));
        // Slot 15 stands apart at x 143, level with the grid's bottom row.
        addSlot(machineSlot(15, 143, 53));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityMachineRTG getRtg() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveUnsorted(player, index, 16);
    }
}
