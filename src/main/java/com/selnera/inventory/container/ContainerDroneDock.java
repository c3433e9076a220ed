/*
 * Builds the drone dock's menu from its block entity, which is taken directly or looked up from a
 * position. Its nine drone slots are added in backing order as a three-by-three grid, so menu
 * indices 0 to 8 are the dock and 9 onward are the player inventory.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModDroneMenus;
import com.selnera.tileentity.network.TileEntityDroneDock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The drone dock's nine drone slots; the player inventory follows. */
public class ContainerDroneDock extends BlockEntityMenu<TileEntityDroneDock> {

    public ContainerDroneDock(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityDroneDock.class));
    }

    public ContainerDroneDock(int containerId, Inventory playerInv, TileEntityDroneDock tile) {
        super(ModDroneMenus.DRONE_DOCK.get(), containerId, tile);
        // Columns sit at x 62, 80 and 98 and rows at y 17, 35 and 53; slot 4 is the centre, at x
        // 80, y 35.
        addSlot(machineSlot(0, 62, 17));
        addSlot(machineSlot(1, 80, 17));
        addSlot(machineSlot(2, 98, 17));
        addSlot(machineSlot(3, 62, 35));
        addSlot(machineSlot(4, 80, 35));
        addSlot(machineSlot(5, 98, 35));
        addSlot(machineSlot(6, 62, 53));
        addSlot(machineSlot(7, 80, 53));
        addSlot(machineSlot(8, 98, 53));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityDroneDock getDock() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 9 is the dock's slot count, the split between dock and player slots for quick-move.
        return quickMoveUnsorted(player, index, 9);
    }
}
