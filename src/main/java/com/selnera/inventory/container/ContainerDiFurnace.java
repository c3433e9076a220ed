/*
 * Builds the alloy furnace's menu from its block entity, which is taken directly or looked up from
 * a position. Its four machine slots are added in backing order, so menu indices 0 to 3 match the
 * furnace's own slots and the player inventory follows from 4.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityDiFurnace;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The alloy furnace: inputs 0 and 1, fuel 2, output 3; the player inventory follows. */
public class ContainerDiFurnace extends BlockEntityMenu<TileEntityDiFurnace> {

    public ContainerDiFurnace(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityDiFurnace.class));
    }

    public ContainerDiFurnace(int containerId, Inventory playerInv, TileEntityDiFurnace tile) {
        super(ModMenus.MACHINE_DIFURNACE.get(), containerId, tile);
        addSlot(machineSlot(0, 80, 18));
        addSlot(machineSlot(1, 80, 54));
        addSlot(machineSlot(2, 8, 36));
        // Only the output, slot 3, is an outputSlot; the two inputs and the fuel slot are plain
        // machine slots.
        addSlot(outputSlot(3, 134, 36));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityDiFurnace getFurnace() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 4 is the number of machine slots added above, the boundary that quick-move uses.
        return quickMoveUnsorted(player, index, 4);
    }
}
