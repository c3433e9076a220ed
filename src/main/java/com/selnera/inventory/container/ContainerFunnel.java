/*
 * Builds the funnel's menu with eighteen machine slots, followed by the player inventory. Indices
 * 0 to 8 form a three-by-three grid on the left, and 9 to 17 form a matching grid on the right.
 * The position constructor resolves the block entity through BlockEntityMenu.at and hands it to
 * the main constructor, which adds every slot in index order. Shift-click goes to the shared
 * unsorted helper.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModProductionMenus;
import com.selnera.tileentity.machine.TileEntityMachineFunnel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The funnel's nine inputs and nine outputs; the player inventory follows. */
public class ContainerFunnel extends BlockEntityMenu<TileEntityMachineFunnel> {

    public ContainerFunnel(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineFunnel.class));
    }

    public ContainerFunnel(int containerId, Inventory playerInv, TileEntityMachineFunnel tile) {
        super(ModProductionMenus.FUNNEL.get(), containerId, tile);
        // Grid cells are 18 pixels apart: x runs 8, 26, 44 and y runs 18, 36, 54, so slot k sits
        // in column k % 3 and row k / 3.
        addSlot(machineSlot(0, 8, 18));
        addSlot(machineSlot(1, 26, 18));
        addSlot(machineSlot(2, 44, 18));
        addSlot(machineSlot(3, 8, 36));
        addSlot(machineSlot(4, 26, 36));
        addSlot(machineSlot(5, 44, 36));
        addSlot(machineSlot(6, 8, 54));
        addSlot(machineSlot(7, 26, 54));
        addSlot(machineSlot(8, 44, 54));
        // The right grid starts at x 116, 108 pixels further along, and keeps the same rows.
        addSlot(outputSlot(9, 116, 18));
        addSlot(outputSlot(10, 134, 18));
        addSlot(outputSlot(11, 152, 18));
        addSlot(outputSlot(12, 116, 36));
        addSlot(outputSlot(13, 134, 36));
        addSlot(outputSlot(14, 152, 36));
        addSlot(outputSlot(15, 116, 54));
        addSlot(outputSlot(16, 134, 54));
        addSlot(outputSlot(17, 152, 54));
        addStandardInventorySlots(playerInv, 8, 86);
    }

    public TileEntityMachineFunnel getFunnel() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 18 is the number of machine slots added above, so menu indices from 18 up are the player
        // inventory. It must change if a slot is added or removed.
        return quickMoveUnsorted(player, index, 18);
    }
}
