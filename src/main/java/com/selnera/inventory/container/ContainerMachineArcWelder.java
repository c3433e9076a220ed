/*
 * Builds the arc welder menu: the position constructor finds the tile and delegates to the tile
 * constructor. The tile constructor adds eight machine slots before the player inventory, so menu
 * numbers 0 to 7 equal the container indices.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineArcWelder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The arc welder: ingredients 0 to 2, output 3, battery 4, fluid identifier 5, upgrades 6 and 7; the player inventory follows. */
public class ContainerMachineArcWelder extends BlockEntityMenu<TileEntityMachineArcWelder> {

    public ContainerMachineArcWelder(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineArcWelder.class));
    }

    public ContainerMachineArcWelder(int containerId, Inventory playerInv, TileEntityMachineArcWelder tile) {
        super(ModMenus.MACHINE_ARC_WELDER.get(), containerId, tile);
        addSlot(machineSlot(0, 17, 36));
        addSlot(machineSlot(1, 35, 36));
        addSlot(machineSlot(2, 53, 36));
        // Only slot 3 is made with outputSlot; every other machine slot uses machineSlot.
        addSlot(outputSlot(3, 107, 36));
        addSlot(machineSlot(4, 152, 72));
        addSlot(machineSlot(5, 17, 63));
        addSlot(machineSlot(6, 152, 18));
        addSlot(machineSlot(7, 152, 36));
        addStandardInventorySlots(playerInv, 8, 122);
    }

    public TileEntityMachineArcWelder getWelder() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 8 matches the eight machine slots added in the constructor and is the first player
        // slot's menu number, so the two must be kept in step.
        return quickMoveUnsorted(player, index, 8);
    }
}
