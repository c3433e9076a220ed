/*
 * Builds the menu for a TileEntityMachineRadarNT: one lone machine slot on the left, eight machine
 * slots in a four-by-two grid, then the player's inventory, with shift-clicks handed to
 * quickMoveUnsorted. Both constructors end in the tile constructor, so the slot order is the same
 * on every side.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModRadarUtilityMenus;
import com.selnera.tileentity.machine.TileEntityMachineRadarNT;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The radar: battery 0, radar linkers 1 to 8; the player inventory follows. */
public class ContainerMachineRadarNT extends BlockEntityMenu<TileEntityMachineRadarNT> {

    public ContainerMachineRadarNT(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineRadarNT.class));
    }

    public ContainerMachineRadarNT(int containerId, Inventory playerInv, TileEntityMachineRadarNT tile) {
        super(ModRadarUtilityMenus.RADAR.get(), containerId, tile);
        addSlot(machineSlot(0, 8, 35));
        // Slots 1 to 8 step 18 pixels: x = 44 + 18*((i-1)%4), with y 26 for slots 1 to 4 and y 44
        // for slots 5 to 8.
        addSlot(machineSlot(1, 44, 26));
        addSlot(machineSlot(2, 62, 26));
        addSlot(machineSlot(3, 80, 26));
        addSlot(machineSlot(4, 98, 26));
        addSlot(machineSlot(5, 44, 44));
        addSlot(machineSlot(6, 62, 44));
        addSlot(machineSlot(7, 80, 44));
        addSlot(machineSlot(8, 98, 44));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityMachineRadarNT getRadar() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 9 equals the machine slots added, so player slots start at index 9.
        return quickMoveUnsorted(player, index, 9);
    }
}
