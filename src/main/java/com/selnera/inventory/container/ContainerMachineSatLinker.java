/*
 * Builds a TileEntityMachineSatLinker menu from three machine slots in a row at y 35, then the
 * player's inventory. It has no getter for its tile, and shift-clicks go to quickMoveUnsorted.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModSatelliteMenus;
import com.selnera.tileentity.machine.TileEntityMachineSatLinker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The satellite linker's three chip slots; the player inventory follows. */
public class ContainerMachineSatLinker extends BlockEntityMenu<TileEntityMachineSatLinker> {

    public ContainerMachineSatLinker(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineSatLinker.class));
    }

    public ContainerMachineSatLinker(int containerId, Inventory playerInv, TileEntityMachineSatLinker tile) {
        super(ModSatelliteMenus.SATLINKER.get(), containerId, tile);
        // The three slots sit 36 pixels apart, at x 44, 80 and 116.
        addSlot(machineSlot(0, 44, 35));
        addSlot(machineSlot(1, 80, 35));
        addSlot(machineSlot(2, 116, 35));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 3 equals the machine slots added, so index 3 is the first player slot.
        return quickMoveUnsorted(player, index, 3);
    }
}
