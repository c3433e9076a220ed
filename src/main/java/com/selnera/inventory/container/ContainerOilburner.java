/*
 * Builds the burner's menu: the position constructor looks the burner up and delegates, the other
 * adds the three machine slots and then the player inventory, and shift-clicks go through
 * quickMoveUnsorted with the machine slot count.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityHeaterOilburner;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The fluid burner: fluid identifier 0, container in 1 and out 2; the player inventory follows. */
public class ContainerOilburner extends BlockEntityMenu<TileEntityHeaterOilburner> {

    public ContainerOilburner(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityHeaterOilburner.class));
    }

    public ContainerOilburner(int containerId, Inventory playerInv, TileEntityHeaterOilburner tile) {
        super(ModMenus.HEATER_OILBURNER.get(), containerId, tile);
        // Machine slots come first, in index order, so that the menu index and the burner's slot
        // index match.
        addSlot(machineSlot(0, 26, 18));
        addSlot(machineSlot(1, 26, 54));
        addSlot(outputSlot(2, 62, 54));
        addStandardInventorySlots(playerInv, 8, 104);
    }

    public TileEntityHeaterOilburner getBurner() {
        return blockEntity();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The 3 must track the machine slots added in the constructor.
        return quickMoveUnsorted(player, index, 3);
    }
}
