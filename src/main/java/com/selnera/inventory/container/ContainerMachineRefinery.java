/*
 * Builds a TileEntityMachineRefinery menu with a single machine slot at 186, 72, followed by the
 * player's inventory at 14, 158. The position constructor resolves the tile and delegates, so both
 * paths build the same layout.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.oil.TileEntityMachineRefinery;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The refinery's battery slot; the player inventory follows. */
public class ContainerMachineRefinery extends BlockEntityMenu<TileEntityMachineRefinery> {

    public ContainerMachineRefinery(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineRefinery.class));
    }

    public ContainerMachineRefinery(int containerId, Inventory playerInv, TileEntityMachineRefinery tile) {
        super(ModMenus.MACHINE_REFINERY.get(), containerId, tile);
        addSlot(machineSlot(0, 186, 72));
        addStandardInventorySlots(playerInv, 14, 158);
    }

    public TileEntityMachineRefinery getRefinery() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 1 is the single machine slot, so the player inventory starts at menu index 1, and adding
        // a machine slot means raising this value.
        return quickMoveUnsorted(player, index, 1);
    }
}
