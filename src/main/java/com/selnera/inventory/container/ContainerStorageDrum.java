/*
 * Builds the menu for the storage drum block entity: 24 machine slots in four rows of six starting
 * at x 26, then the player inventory at y 104. This is lower than the y 84 used by the three-row
 * menus in this package. getDrum exposes the block entity, and shift-click splits the drum's slots
 * from the player's at index 24.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityStorageDrum;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The storage drum's 24 waste slots; the player inventory follows. */
public class ContainerStorageDrum extends BlockEntityMenu<TileEntityStorageDrum> {

    public ContainerStorageDrum(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityStorageDrum.class));
    }

    public ContainerStorageDrum(int containerId, Inventory playerInv, TileEntityStorageDrum tile) {
        super(ModMenus.MACHINE_STORAGE_DRUM.get(), containerId, tile);
        // Slot i lies at column i % 6 and row i / 6; slot 14, for example, is column 2, row 2,
        // drawn at 62, 54.
        addSlot(machineSlot(0, 26, 18));
        addSlot(machineSlot(1, 44, 18));
        addSlot(machineSlot(2, 62, 18));
        addSlot(machineSlot(3, 80, 18));
        addSlot(machineSlot(4, 98, 18));
        addSlot(machineSlot(5, 116, 18));
        addSlot(machineSlot(6, 26, 36));
        addSlot(machineSlot(7, 44, 36));
        addSlot(machineSlot(8, 62, 36));
        addSlot(machineSlot(9, 80, 36));
        addSlot(machineSlot(10, 98, 36));
        addSlot(machineSlot(11, 116, 36));
        addSlot(machineSlot(12, 26, 54));
        addSlot(machineSlot(13, 44, 54));
        addSlot(machineSlot(14, 62, 54));
        addSlot(machineSlot(15, 80, 54));
        addSlot(machineSlot(16, 98, 54));
        addSlot(machineSlot(17, 116, 54));
        addSlot(machineSlot(18, 26, 72));
        addSlot(machineSlot(19, 44, 72));
        addSlot(machineSlot(20, 62, 72));
        addSlot(machineSlot(21, 80, 72));
        addSlot(machineSlot(22, 98, 72));
        addSlot(machineSlot(23, 116, 72));
        // y 104 puts the player rows below the fourth drum row at y 72.
        addStandardInventorySlots(playerInv, 8, 104);
    }

    public TileEntityStorageDrum getDrum() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 24 is 4 rows times 6 slots; the constructor and this boundary change together.
        return quickMoveUnsorted(player, index, 24);
    }
}
