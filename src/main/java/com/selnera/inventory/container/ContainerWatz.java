/*
 * Builds the menu for the Watz block entity: 24 machine slots in three rows of eight spanning x 17
 * to 143, then the player inventory at y 104. getWatz exposes the block entity, and shift-click
 * splits the reactor's slots from the player's at index 24.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityWatz;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The Watz reactor's 24 pellet slots; the player inventory follows. */
public class ContainerWatz extends BlockEntityMenu<TileEntityWatz> {

    public ContainerWatz(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityWatz.class));
    }

    public ContainerWatz(int containerId, Inventory playerInv, TileEntityWatz tile) {
        super(ModMenus.WATZ.get(), containerId, tile);
        // Slot i lies at column i % 8 and row i / 8; slot 19, for example, is column 3, row 2,
        // drawn at 71, 54.
        addSlot(machineSlot(0, 17, 18));
        addSlot(machineSlot(1, 35, 18));
        addSlot(machineSlot(2, 53, 18));
        addSlot(machineSlot(3, 71, 18));
        addSlot(machineSlot(4, 89, 18));
        addSlot(machineSlot(5, 107, 18));
        addSlot(machineSlot(6, 125, 18));
        addSlot(machineSlot(7, 143, 18));
        addSlot(machineSlot(8, 17, 36));
        addSlot(machineSlot(9, 35, 36));
        addSlot(machineSlot(10, 53, 36));
        addSlot(machineSlot(11, 71, 36));
        addSlot(machineSlot(12, 89, 36));
        addSlot(machineSlot(13, 107, 36));
        addSlot(machineSlot(14, 125, 36));
        addSlot(machineSlot(15, 143, 36));
        addSlot(machineSlot(16, 17, 54));
        addSlot(machineSlot(17, 35, 54));
        addSlot(machineSlot(18, 53, 54));
        addSlot(machineSlot(19, 71, 54));
        addSlot(machineSlot(20, 89, 54));
        addSlot(machineSlot(21, 107, 54));
        addSlot(machineSlot(22, 125, 54));
        addSlot(machineSlot(23, 143, 54));
        // y 104 places the player rows lower than the y 84 used by the other three-row menus here,
        // even though this grid's last row is at y 54.
        addStandardInventorySlots(playerInv, 8, 104);
    }

    public TileEntityWatz getWatz() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 24 is 3 rows times 8 slots; changing the grid means changing this boundary too.
        return quickMoveUnsorted(player, index, 24);
    }
}
