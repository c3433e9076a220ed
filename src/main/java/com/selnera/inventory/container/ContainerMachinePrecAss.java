/*
 * Builds the precision assembler's menu by binding container indices 0 to 15 in order. The player
 * inventory at y 174 therefore starts at menu index 16, which is the count passed to
 * quickMoveUnsorted. Indices 0 to 12 use machineSlot and 13 to 15 use outputSlot. Slots 0 to 3 sit
 * at the same positions as in the PUREX menu.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachinePrecAss;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The precision assembler: battery 0, blueprint 1, upgrades 2 and 3, inputs 4 to 12, outputs 13 to 15; the player inventory follows. */
public class ContainerMachinePrecAss extends BlockEntityMenu<TileEntityMachinePrecAss> {

    public ContainerMachinePrecAss(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachinePrecAss.class));
    }

    public ContainerMachinePrecAss(int containerId, Inventory playerInv, TileEntityMachinePrecAss tile) {
        super(ModMenus.MACHINE_PREC_ASS.get(), containerId, tile);
        addSlot(machineSlot(0, 152, 81));
        addSlot(machineSlot(1, 35, 126));
        addSlot(machineSlot(2, 152, 108));
        addSlot(machineSlot(3, 152, 126));
        // Slots 4 to 12 form a 3x3 grid where slot 4 + row*3 + col sits at x 8 + col*18, y 18 +
        // row*18. For example, slot 9 (row 1, col 2) is at x 44, y 36.
        addSlot(machineSlot(4, 8, 18));
        addSlot(machineSlot(5, 26, 18));
        addSlot(machineSlot(6, 44, 18));
        addSlot(machineSlot(7, 8, 36));
        addSlot(machineSlot(8, 26, 36));
        addSlot(machineSlot(9, 44, 36));
        addSlot(machineSlot(10, 8, 54));
        addSlot(machineSlot(11, 26, 54));
        addSlot(machineSlot(12, 44, 54));
        addSlot(outputSlot(13, 98, 36));
        addSlot(outputSlot(14, 116, 36));
        addSlot(outputSlot(15, 134, 36));
        addStandardInventorySlots(playerInv, 8, 174);
    }

    public TileEntityMachinePrecAss getAssembler() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveUnsorted(player, index, 16);
    }
}
