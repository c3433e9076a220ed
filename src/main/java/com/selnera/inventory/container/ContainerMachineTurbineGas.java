/*
 * Builds a TileEntityMachineTurbineGas menu with two machine slots on one row at y 108, then the
 * player's inventory at 8, 158. The position constructor resolves the tile and delegates, so both
 * paths add the same slots.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineTurbineGas;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The gas turbine: battery 0 and fluid identifier 1; the player inventory follows. */
public class ContainerMachineTurbineGas extends BlockEntityMenu<TileEntityMachineTurbineGas> {

    public ContainerMachineTurbineGas(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineTurbineGas.class));
    }

    public ContainerMachineTurbineGas(int containerId, Inventory playerInv, TileEntityMachineTurbineGas tile) {
        super(ModMenus.MACHINE_TURBINE_GAS.get(), containerId, tile);
        addSlot(machineSlot(0, 8, 108));
        addSlot(machineSlot(1, 44, 108));
        addStandardInventorySlots(playerInv, 8, 158);
    }

    public TileEntityMachineTurbineGas getTurbine() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 2 is the number of machine slots, so index 2 is the first player slot.
        return quickMoveUnsorted(player, index, 2);
    }
}
