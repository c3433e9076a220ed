/*
 * Builds the SILEX menu: the position constructor looks the machine up and delegates, the other
 * adds eleven machine slots in index order before the player inventory, and shift-clicks use
 * quickMoveUnsorted with 11.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntitySILEX;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The SILEX: input 0, fluid identifier 1, container in 2 and out 3, product 4 and its buffer 5 to 10; the player inventory follows. */
public class ContainerSILEX extends BlockEntityMenu<TileEntitySILEX> {

    public ContainerSILEX(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntitySILEX.class));
    }

    public ContainerSILEX(int containerId, Inventory playerInv, TileEntitySILEX tile) {
        super(ModMenus.MACHINE_SILEX.get(), containerId, tile);
        addSlot(machineSlot(0, 80, 12));
        // Slots 1 to 3 share the left column at x 8: fluid identifier, container in and container
        // out.
        addSlot(machineSlot(1, 8, 24));
        addSlot(machineSlot(2, 8, 42));
        addSlot(outputSlot(3, 8, 60));
        // Slots 4 to 10 are all output slots; the buffer forms a two-by-three grid at x 134 and
        // 152.
        addSlot(outputSlot(4, 116, 63));
        addSlot(outputSlot(5, 134, 45));
        addSlot(outputSlot(6, 152, 45));
        addSlot(outputSlot(7, 134, 63));
        addSlot(outputSlot(8, 152, 63));
        addSlot(outputSlot(9, 134, 81));
        addSlot(outputSlot(10, 152, 81));
        addStandardInventorySlots(playerInv, 8, 138);
    }

    public TileEntitySILEX getSilex() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The 11 covers slots 0 to 10.
        return quickMoveUnsorted(player, index, 11);
    }
}
