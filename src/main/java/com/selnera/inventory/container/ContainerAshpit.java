/*
 * Builds the ashpit's menu either from a block position, looking the ashpit up there, or from the
 * ashpit itself, then lays out its slots.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.TileEntityAshpit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The ashpit's five ash slots, taken from only; the player inventory follows. */
public class ContainerAshpit extends BlockEntityMenu<TileEntityAshpit> {

    public ContainerAshpit(int containerId, Inventory playerInv, BlockPos pos) {
        // Throws IllegalStateException through at when no ashpit stands at pos.
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityAshpit.class));
    }

    public ContainerAshpit(int containerId, Inventory playerInv, TileEntityAshpit tile) {
        super(ModMenus.ASHPIT.get(), containerId, tile);
        // The order of adding fixes the menu indexes: ashpit slots 0 to 4 come first, so the
        // player inventory starts at index 5.
        addSlot(outputSlot(0, 44, 27));
        addSlot(outputSlot(1, 62, 27));
        addSlot(outputSlot(2, 80, 27));
        addSlot(outputSlot(3, 98, 27));
        addSlot(outputSlot(4, 116, 27));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // 5 is the number of ashpit slots added before the player inventory.
        return quickMoveUnsorted(player, index, 5);
    }
}
