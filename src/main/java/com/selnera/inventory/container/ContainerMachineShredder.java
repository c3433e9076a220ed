/*
 * Builds a TileEntityMachineShredder menu: a three-by-three grid of machine slots, eighteen output
 * slots in three columns six rows deep, three more machine slots on the bottom row, then the
 * player's inventory. Slot indices do not follow screen order, so slots 27 to 29 sit to the left
 * of the output grid's last row. Shift-clicks go to quickMoveUnsorted with the machine slot count.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineShredder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The shredder: inputs 0 to 8, outputs 9 to 26, battery 27, blades 28 and 29; the player inventory follows. */
public class ContainerMachineShredder extends BlockEntityMenu<TileEntityMachineShredder> {

    public ContainerMachineShredder(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineShredder.class));
    }

    public ContainerMachineShredder(int containerId, Inventory playerInv, TileEntityMachineShredder tile) {
        super(ModMenus.MACHINE_SHREDDER.get(), containerId, tile);
        // Slot i from 0 to 8 sits at x = 44 + 18*(i%3), y = 18 + 18*(i/3), so slot 5 is at 80, 36.
        addSlot(machineSlot(0, 44, 18));
        addSlot(machineSlot(1, 62, 18));
        addSlot(machineSlot(2, 80, 18));
        addSlot(machineSlot(3, 44, 36));
        addSlot(machineSlot(4, 62, 36));
        addSlot(machineSlot(5, 80, 36));
        addSlot(machineSlot(6, 44, 54));
        addSlot(machineSlot(7, 62, 54));
        addSlot(machineSlot(8, 80, 54));
        // Output j from 9 to 26 sits at x = 116 + 18*((j-9)%3), y = 18 + 18*((j-9)/3), so slot 20
        // is at column 2, row 3, giving 152, 72.
        addSlot(outputSlot(9, 116, 18));
        addSlot(outputSlot(10, 134, 18));
        addSlot(outputSlot(11, 152, 18));
        addSlot(outputSlot(12, 116, 36));
        addSlot(outputSlot(13, 134, 36));
        addSlot(outputSlot(14, 152, 36));
        addSlot(outputSlot(15, 116, 54));
        addSlot(outputSlot(16, 134, 54));
        addSlot(outputSlot(17, 152, 54));
        addSlot(outputSlot(18, 116, 72));
        addSlot(outputSlot(19, 134, 72));
        addSlot(outputSlot(20, 152, 72));
        addSlot(outputSlot(21, 116, 90));
        addSlot(outputSlot(22, 134, 90));
        addSlot(outputSlot(23, 152, 90));
        addSlot(outputSlot(24, 116, 108));
        addSlot(outputSlot(25, 134, 108));
        addSlot(outputSlot(26, 152, 108));
        // These three share y 108 with the last output row, but read 28, 29, 27 from left to
        // right, at x 8, 26 and 44.
        addSlot(machineSlot(27, 44, 108));
        addSlot(machineSlot(28, 8, 108));
        addSlot(machineSlot(29, 26, 108));
        addStandardInventorySlots(playerInv, 8, 151);
    }

    public TileEntityMachineShredder getShredder() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 30 covers indices 0 to 29, so the first player slot is 30.
        return quickMoveUnsorted(player, index, 30);
    }
}
