/*
 * Builds the press menu by binding container indices 0 to 3 in order, with 0 to 2 as machineSlots
 * and 3 as an outputSlot. The player inventory follows at y 132. The position constructor only
 * resolves the block entity and delegates.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachinePress;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The burner press: fuel 0, stamp 1, input 2, output 3; the player inventory follows. */
public class ContainerMachinePress extends BlockEntityMenu<TileEntityMachinePress> {

    public ContainerMachinePress(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachinePress.class));
    }

    public ContainerMachinePress(int containerId, Inventory playerInv, TileEntityMachinePress tile) {
        super(ModMenus.MACHINE_PRESS.get(), containerId, tile);
        addSlot(machineSlot(0, 26, 53));
        // Slot 1 sits directly above slot 2 in the x 80 column.
        addSlot(machineSlot(1, 80, 17));
        addSlot(machineSlot(2, 80, 53));
        addSlot(outputSlot(3, 140, 35));
        addStandardInventorySlots(playerInv, 8, 132);
    }

    public TileEntityMachinePress getPress() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 4 is the machine slot count, so player slots begin at menu index 4.
        return quickMoveUnsorted(player, index, 4);
    }
}
