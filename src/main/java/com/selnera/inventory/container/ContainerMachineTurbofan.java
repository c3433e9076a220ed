/*
 * Builds a TileEntityMachineTurbofan menu: machine slot 0 above output slot 1 in a column at x 17,
 * machine slots 2 to 4 along y 71, then the player's inventory. Shift-clicks go to
 * quickMoveUnsorted.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityMachineTurbofan;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The turbofan: fuel container in 0 and out 1, afterburner upgrade 2, battery 3, fluid identifier 4; the player inventory follows. */
public class ContainerMachineTurbofan extends BlockEntityMenu<TileEntityMachineTurbofan> {

    public ContainerMachineTurbofan(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityMachineTurbofan.class));
    }

    public ContainerMachineTurbofan(int containerId, Inventory playerInv, TileEntityMachineTurbofan tile) {
        super(ModMenus.MACHINE_TURBOFAN.get(), containerId, tile);
        addSlot(machineSlot(0, 17, 17));
        // Output slot 1 sits 36 pixels under slot 0, leaving one slot's gap between them.
        addSlot(outputSlot(1, 17, 53));
        // Along y 71 the row reads 4, 2, 3 from the left, at x 44, 98 and 143.
        addSlot(machineSlot(2, 98, 71));
        addSlot(machineSlot(3, 143, 71));
        addSlot(machineSlot(4, 44, 71));
        addStandardInventorySlots(playerInv, 8, 121);
    }

    public TileEntityMachineTurbofan getFan() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 5 counts indices 0 to 4, output slot 1 included, so player slots begin at 5.
        return quickMoveUnsorted(player, index, 5);
    }
}
