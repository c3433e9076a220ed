/*
 * Builds the autoloader's menu: the position constructor looks the autoloader up and delegates;
 * the other lays out eighteen slots as two three-by-three grids, fresh rods on the left and spent
 * rods on the right, then the player inventory; shift-clicks use quickMoveUnsorted with 18.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModRBMKMenus;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKAutoloader;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The RBMK autoloader: fresh rods in 0 to 8, spent rods in 9 to 17; the player inventory follows. */
public class ContainerRBMKAutoloader extends BlockEntityMenu<BlockEntityRBMKAutoloader> {

    public ContainerRBMKAutoloader(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, BlockEntityRBMKAutoloader.class));
    }

    public ContainerRBMKAutoloader(int containerId, Inventory playerInv, BlockEntityRBMKAutoloader tile) {
        super(ModRBMKMenus.RBMK_AUTOLOADER.get(), containerId, tile);
        // Fresh-rod grid: column x is 17, 35 or 53 and row y is 18, 36 or 54, so slot 4 sits at
        // 35, 36.
        addSlot(machineSlot(0, 17, 18));
        addSlot(machineSlot(1, 35, 18));
        addSlot(machineSlot(2, 53, 18));
        addSlot(machineSlot(3, 17, 36));
        addSlot(machineSlot(4, 35, 36));
        addSlot(machineSlot(5, 53, 36));
        addSlot(machineSlot(6, 17, 54));
        addSlot(machineSlot(7, 35, 54));
        addSlot(machineSlot(8, 53, 54));
        // Spent-rod grid, built from output slots and shifted 90 to the right: slot 13 sits at
        // 125, 36.
        addSlot(outputSlot(9, 107, 18));
        addSlot(outputSlot(10, 125, 18));
        addSlot(outputSlot(11, 143, 18));
        addSlot(outputSlot(12, 107, 36));
        addSlot(outputSlot(13, 125, 36));
        addSlot(outputSlot(14, 143, 36));
        addSlot(outputSlot(15, 107, 54));
        addSlot(outputSlot(16, 125, 54));
        addSlot(outputSlot(17, 143, 54));
        addStandardInventorySlots(playerInv, 8, 104);
    }

    public BlockEntityRBMKAutoloader getAutoloader() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The 18 spans both grids.
        return quickMoveUnsorted(player, index, 18);
    }
}
