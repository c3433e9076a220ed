/*
 * Builds the PUREX menu by binding container indices 0 to 12 in order. The player inventory at y
 * 174 therefore starts at menu index 13, which is the count passed to quickMoveUnsorted. Indices 0
 * to 6 use machineSlot and 7 to 12 use outputSlot.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachinePUREX;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The PUREX plant: battery 0, blueprint 1, upgrades 2 and 3, inputs 4 to 6, outputs 7 to 12; the player inventory follows. */
public class ContainerMachinePUREX extends BlockEntityMenu<TileEntityMachinePUREX> {

    public ContainerMachinePUREX(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachinePUREX.class));
    }

    public ContainerMachinePUREX(int containerId, Inventory playerInv, TileEntityMachinePUREX tile) {
        super(ModMenus.MACHINE_PUREX.get(), containerId, tile);
        addSlot(machineSlot(0, 152, 81));
        addSlot(machineSlot(1, 35, 126));
        addSlot(machineSlot(2, 152, 108));
        addSlot(machineSlot(3, 152, 126));
        // Slots 4 to 6 run in one row at y 90, starting from x 8.
        addSlot(machineSlot(4, 8, 90));
        addSlot(machineSlot(5, 26, 90));
        addSlot(machineSlot(6, 44, 90));
        // The outputs form a three-column grid where slot 7 + row*3 + col sits at x 80 + col*18, y
        // 90 + row*18. For example, slot 11 (row 1, col 1) is at x 98, y 108.
        addSlot(outputSlot(7, 80, 90));
        addSlot(outputSlot(8, 98, 90));
        addSlot(outputSlot(9, 116, 90));
        addSlot(outputSlot(10, 80, 108));
        addSlot(outputSlot(11, 98, 108));
        addSlot(outputSlot(12, 116, 108));
        addStandardInventorySlots(playerInv, 8, 174);
    }

    public TileEntityMachinePUREX getPurex() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveUnsorted(player, index, 13);
    }
}
