/*
 * Builds the pyrolysis oven's menu: the position constructor looks the oven up and delegates, the
 * other adds the battery, input and output slots at indices 0 to 2 before the player inventory,
 * and shift-clicks use quickMoveUnsorted with 3.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.oil.TileEntityMachinePyroOven;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The pyrolysis oven: battery 0, input 1, output 2; the player inventory follows. */
public class ContainerPyroOven extends BlockEntityMenu<TileEntityMachinePyroOven> {

    public ContainerPyroOven(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachinePyroOven.class));
    }

    public ContainerPyroOven(int containerId, Inventory playerInv, TileEntityMachinePyroOven tile) {
        super(ModMenus.MACHINE_PYROOVEN.get(), containerId, tile);
        // The battery slot sits apart at 152, 72, away from the input and the output.
        addSlot(machineSlot(0, 152, 72));
        addSlot(machineSlot(1, 35, 45));
        addSlot(outputSlot(2, 89, 45));
        addStandardInventorySlots(playerInv, 8, 122);
    }

    public TileEntityMachinePyroOven getOven() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The 3 counts the oven slots added first.
        return quickMoveUnsorted(player, index, 3);
    }
}
