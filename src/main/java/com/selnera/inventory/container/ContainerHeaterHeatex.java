/*
 * Menu for the heat exchanger heater, with a single machine slot at index 0 (x 80, y 72) followed
 * by the player inventory from menu index 1. The position constructor resolves the block entity
 * for the main one, and shift-click is left to the shared unsorted helper.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityHeaterHeatex;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The heat exchanger's fluid identifier slot; the player inventory follows. */
public class ContainerHeaterHeatex extends BlockEntityMenu<TileEntityHeaterHeatex> {

    public ContainerHeaterHeatex(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityHeaterHeatex.class));
    }

    public ContainerHeaterHeatex(int containerId, Inventory playerInv, TileEntityHeaterHeatex tile) {
        super(ModMenus.HEATER_HEATEX.get(), containerId, tile);
        addSlot(machineSlot(0, 80, 72));
        addStandardInventorySlots(playerInv, 8, 122);
    }

    public TileEntityHeaterHeatex getHeater() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 1 is the machine slot count, so indices from 1 up belong to the player; keep it in step
        // with the slots added above.
        return quickMoveUnsorted(player, index, 1);
    }
}
