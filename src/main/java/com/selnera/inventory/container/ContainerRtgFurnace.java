/*
 * Builds the RTG furnace's menu: the position constructor looks the furnace up and delegates, the
 * other adds the input, three pellet slots and the output at indices 0 to 4 before the player
 * inventory, and shift-clicks use quickMoveUnsorted with 5.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModProductionMenus;
import com.selnera.tileentity.machine.TileEntityRtgFurnace;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The RTG furnace: input 0, pellets 1 to 3, output 4; the player inventory follows. */
public class ContainerRtgFurnace extends BlockEntityMenu<TileEntityRtgFurnace> {

    public ContainerRtgFurnace(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityRtgFurnace.class));
    }

    public ContainerRtgFurnace(int containerId, Inventory playerInv, TileEntityRtgFurnace tile) {
        super(ModProductionMenus.RTG_FURNACE.get(), containerId, tile);
        addSlot(machineSlot(0, 56, 17));
        // The pellets sit in a row at y 53, 18 apart, under the input at 56, 17.
        addSlot(machineSlot(1, 38, 53));
        addSlot(machineSlot(2, 56, 53));
        addSlot(machineSlot(3, 74, 53));
        addSlot(outputSlot(4, 116, 35));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityRtgFurnace getFurnace() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The 5 covers the input, the pellets and the output.
        return quickMoveUnsorted(player, index, 5);
    }
}
