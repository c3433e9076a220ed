/*
 * Builds the PWR controller's menu: the position constructor looks the controller up and
 * delegates, the other adds three controller slots before the player inventory, and shift-clicks
 * use quickMoveUnsorted with that count of 3.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModPwrMenus;
import com.selnera.tileentity.machine.TileEntityPWRController;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The PWR controller: fuel in 0, hot spent fuel out 1, coolant identifier 2; the player inventory follows. */
public class ContainerPWR extends BlockEntityMenu<TileEntityPWRController> {

    public ContainerPWR(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityPWRController.class));
    }

    public ContainerPWR(int containerId, Inventory playerInv, TileEntityPWRController tile) {
        super(ModPwrMenus.PWR_CONTROLLER.get(), containerId, tile);
        addSlot(machineSlot(0, 53, 18));
        // Slot 1 is built with outputSlot, unlike slots 0 and 2.
        addSlot(outputSlot(1, 89, 36));
        addSlot(machineSlot(2, 8, 59));
        addStandardInventorySlots(playerInv, 8, 106);
    }

    public TileEntityPWRController getController() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Change the 3 together with the slots added in the constructor.
        return quickMoveUnsorted(player, index, 3);
    }
}
