/*
 * Builds the multi bomb menu. The position constructor finds the bomb and passes it to the tile
 * constructor, which adds six machine slots in one row at y 36 and then the player inventory. The
 * two filler readers forward to the block entity. Shift-clicks use quickMoveUnsorted with six
 * machine slots.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModExplosivesMenus;
import com.selnera.tileentity.bomb.TileEntityBombMulti;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The multi-purpose bomb: TNT charges in 0, 1, 3 and 4, fillers in 2 and 5; the player inventory follows. */
public class ContainerBombMulti extends BlockEntityMenu<TileEntityBombMulti> {

    public ContainerBombMulti(int containerId, Inventory playerInv, BlockPos pos) {
        this(containerId, playerInv, BlockEntityMenu.at(playerInv, pos, TileEntityBombMulti.class));
    }

    public ContainerBombMulti(int containerId, Inventory playerInv, TileEntityBombMulti tile) {
        super(ModExplosivesMenus.BOMB_MULTI.get(), containerId, tile);
        // Menu index equals container index, but the x positions are out of order: slot 5 sits at
        // x 98, between slot 2 at 80 and slot 3 at 116.
        addSlot(machineSlot(0, 26, 36));
        addSlot(machineSlot(1, 44, 36));
        addSlot(machineSlot(2, 80, 36));
        addSlot(machineSlot(3, 116, 36));
        addSlot(machineSlot(4, 134, 36));
        addSlot(machineSlot(5, 98, 36));
        addStandardInventorySlots(playerInv, 8, 84);
    }

    /** The filler type in slot 2 (0 for none). */
    public int return2type() {
        return blockEntity().return2type();
    }

    /** The filler type in slot 5 (0 for none). */
    public int return5type() {
        return blockEntity().return5type();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveUnsorted(player, index, 6);
    }
}
