/*
 * Builds a TileEntityMachineRockMill menu: one machine slot off to the right, a row of three
 * machine slots, a row of three output slots, then the player's inventory. Shift-clicks go through
 * quickMoveUnsorted with the machine slot count.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineRockMill;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The rock mill: battery 0, inputs 1 to 3, outputs 4 to 6; the player inventory follows. */
public class ContainerMachineRockMill extends BlockEntityMenu<TileEntityMachineRockMill> {

    public ContainerMachineRockMill(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineRockMill.class));
    }

    public ContainerMachineRockMill(int containerId, Inventory playerInv, TileEntityMachineRockMill tile) {
        super(ModMenus.MACHINE_ROCKMILL.get(), containerId, tile);
        addSlot(machineSlot(0, 152, 72));
        // Both rows share y 36 and step 18 pixels: machine slots at x 26, 44 and 62, outputs at x
        // 98, 116 and 134.
        addSlot(machineSlot(1, 26, 36));
        addSlot(machineSlot(2, 44, 36));
        addSlot(machineSlot(3, 62, 36));
        addSlot(outputSlot(4, 98, 36));
        addSlot(outputSlot(5, 116, 36));
        addSlot(outputSlot(6, 134, 36));
        addStandardInventorySlots(playerInv, 8, 122);
    }

    public TileEntityMachineRockMill getMill() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 7 counts slots 0 to 6, so the player inventory begins at index 7.
        return quickMoveUnsorted(player, index, 7);
    }
}
