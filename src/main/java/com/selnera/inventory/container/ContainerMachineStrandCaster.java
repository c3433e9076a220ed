/*
 * Builds a TileEntityMachineStrandCaster menu: one machine slot, six output slots in a two-column
 * grid, then the player's inventory. Shift-clicks are sent to quickMoveUnsorted.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineStrandCaster;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The continuous caster: the mold in 0, the casts in 1 to 6; the player inventory follows. */
public class ContainerMachineStrandCaster extends BlockEntityMenu<TileEntityMachineStrandCaster> {

    public ContainerMachineStrandCaster(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineStrandCaster.class));
    }

    public ContainerMachineStrandCaster(int containerId, Inventory playerInv, TileEntityMachineStrandCaster tile) {
        super(ModMenus.MACHINE_STRAND_CASTER.get(), containerId, tile);
        addSlot(machineSlot(0, 57, 62));
        // Output k from 1 to 6 sits at x = 125 + 18*((k-1)%2), y = 26 + 18*((k-1)/2), so slot 4 is
        // at 143, 44.
        addSlot(outputSlot(1, 125, 26));
        addSlot(outputSlot(2, 143, 26));
        addSlot(outputSlot(3, 125, 44));
        addSlot(outputSlot(4, 143, 44));
        addSlot(outputSlot(5, 125, 62));
        addSlot(outputSlot(6, 143, 62));
        addStandardInventorySlots(playerInv, 8, 132);
    }

    public TileEntityMachineStrandCaster getCaster() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 7 counts the machine slot and the six outputs, so index 7 is the first player slot.
        return quickMoveUnsorted(player, index, 7);
    }
}
