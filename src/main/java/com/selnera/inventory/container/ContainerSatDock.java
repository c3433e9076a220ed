/*
 * Builds the menu for the satellite dock block entity: fifteen output slots in a grid five wide
 * and three rows deep, one machine slot for the chip to their left beside the middle row, and the
 * player inventory below at y 84. Shift-click goes to quickMoveUnsorted with the dock's slot count
 * as the boundary.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModSatelliteMenus;
import com.selnera.tileentity.machine.TileEntityMachineSatDock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The cargo landing pad: storage 0 to 14 and the satellite chip 15; the player inventory follows. */
public class ContainerSatDock extends BlockEntityMenu<TileEntityMachineSatDock> {

    public ContainerSatDock(int containerId, Inventory playerInv, BlockPos pos) {
        // Looks up the dock at pos through BlockEntityMenu.at, then lays out the same slots as the
        // other constructor, so a menu built either way has the same slot indices.
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineSatDock.class));
    }

    public ContainerSatDock(int containerId, Inventory playerInv, TileEntityMachineSatDock tile) {
        super(ModSatelliteMenus.SAT_DOCK.get(), containerId, tile);
        // Columns step 18 pixels from x 62 and rows step 18 from y 17; slot 7, for example, is row
        // 1, column 2, drawn at 98, 35.
        addSlot(outputSlot(0, 62, 17));
        addSlot(outputSlot(1, 80, 17));
        addSlot(outputSlot(2, 98, 17));
        addSlot(outputSlot(3, 116, 17));
        addSlot(outputSlot(4, 134, 17));
        addSlot(outputSlot(5, 62, 35));
        addSlot(outputSlot(6, 80, 35));
        addSlot(outputSlot(7, 98, 35));
        addSlot(outputSlot(8, 116, 35));
        addSlot(outputSlot(9, 134, 35));
        addSlot(outputSlot(10, 62, 53));
        addSlot(outputSlot(11, 80, 53));
        addSlot(outputSlot(12, 98, 53));
        addSlot(outputSlot(13, 116, 53));
        addSlot(outputSlot(14, 134, 53));
        addSlot(machineSlot(15, 26, 35));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityMachineSatDock getDock() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 16 is the number of dock slots added in the constructor, so indices 16 and up belong to
        // the player inventory.
        return quickMoveUnsorted(player, index, 16);
    }
}
