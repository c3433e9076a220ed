/*
 * Builds the menu for the waste drum block entity: twelve machine slots in three rows of four
 * starting at x 44, then the player inventory at y 84. getDrum exposes the block entity, and
 * shift-click splits the two ranges at index 12.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityWasteDrum;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The spent fuel pool drum's twelve slots; the player inventory follows. */
public class ContainerWasteDrum extends BlockEntityMenu<TileEntityWasteDrum> {

    public ContainerWasteDrum(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityWasteDrum.class));
    }

    public ContainerWasteDrum(int containerId, Inventory playerInv, TileEntityWasteDrum tile) {
        super(ModMenus.MACHINE_WASTE_DRUM.get(), containerId, tile);
        // Slot i lies at column i % 4 and row i / 4; slot 6, for example, is column 2, row 1, at
        // 80, 36.
        addSlot(machineSlot(0, 44, 18));
        addSlot(machineSlot(1, 62, 18));
        addSlot(machineSlot(2, 80, 18));
        addSlot(machineSlot(3, 98, 18));
        addSlot(machineSlot(4, 44, 36));
        addSlot(machineSlot(5, 62, 36));
        addSlot(machineSlot(6, 80, 36));
        addSlot(machineSlot(7, 98, 36));
        addSlot(machineSlot(8, 44, 54));
        addSlot(machineSlot(9, 62, 54));
        addSlot(machineSlot(10, 80, 54));
        addSlot(machineSlot(11, 98, 54));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityWasteDrum getDrum() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 12 separates the drum's slots from the player inventory and has to match the slots added
        // in the constructor.
        return quickMoveUnsorted(player, index, 12);
    }
}
