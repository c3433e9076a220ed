/*
 * Builds the crucible's menu around its block entity, which is taken directly or looked up from a
 * position. The nine machine slots come first, in backing order, so quick-move treats menu indices
 * 0 to 8 as the machine and every later index as the player inventory.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityCrucible;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The crucible's template slot and its eight smelting slots; the player inventory follows. */
public class ContainerCrucible extends BlockEntityMenu<TileEntityCrucible> {

    public ContainerCrucible(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityCrucible.class));
    }

    public ContainerCrucible(int containerId, Inventory playerInv, TileEntityCrucible tile) {
        super(ModMenus.MACHINE_CRUCIBLE.get(), containerId, tile);
        addSlot(machineSlot(0, 107, 81));
        // Slots 1 to 8 form two columns 18 pixels apart, rows from y 63 to 117; slot 0 stands
        // alone to their left at x 107.
        addSlot(machineSlot(1, 125, 63));
        addSlot(machineSlot(2, 143, 63));
        addSlot(machineSlot(3, 125, 81));
        addSlot(machineSlot(4, 143, 81));
        addSlot(machineSlot(5, 125, 99));
        addSlot(machineSlot(6, 143, 99));
        addSlot(machineSlot(7, 125, 117));
        addSlot(machineSlot(8, 143, 117));
        addStandardInventorySlots(playerInv, 8, 132);
    }

    public TileEntityCrucible getCrucible() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 9 marks where the machine slots end and the player's begin, and it must match the count
        // added above.
        return quickMoveUnsorted(player, index, 9);
    }
}
