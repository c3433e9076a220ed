/*
 * Builds the RTG alloy furnace menu: two stacked inputs, an output to their right, and a 2x3 block
 * of six pellet slots on the left, then the player inventory. The nine machine slots come first,
 * so their menu numbers equal their container indices.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModProductionMenus;
import com.selnera.tileentity.machine.TileEntityDiFurnaceRTG;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The RTG alloy furnace: inputs 0 and 1, output 2, RTG pellets 3 to 8; the player inventory follows. */
public class ContainerMachineDiFurnaceRTG extends BlockEntityMenu<TileEntityDiFurnaceRTG> {

    public ContainerMachineDiFurnaceRTG(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityDiFurnaceRTG.class));
    }

    public ContainerMachineDiFurnaceRTG(int containerId, Inventory playerInv, TileEntityDiFurnaceRTG tile) {
        super(ModProductionMenus.DIFURNACE_RTG.get(), containerId, tile);
        addSlot(machineSlot(0, 80, 18));
        addSlot(machineSlot(1, 80, 54));
        addSlot(outputSlot(2, 134, 36));
        // Pellet slots run left to right, then top to bottom, at x 22 and 40 on rows y 18, 36 and
        // 54.
        addSlot(machineSlot(3, 22, 18));
        addSlot(machineSlot(4, 40, 18));
        addSlot(machineSlot(5, 22, 36));
        addSlot(machineSlot(6, 40, 36));
        addSlot(machineSlot(7, 22, 54));
        addSlot(machineSlot(8, 40, 54));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    public TileEntityDiFurnaceRTG getFurnace() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 9 counts the machine slots 0 to 8 added above.
        return quickMoveUnsorted(player, index, 9);
    }
}
