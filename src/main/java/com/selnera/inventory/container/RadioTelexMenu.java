/*
 * Binds the telex block's screen to the TileEntityRadioTelex at a position. The position
 * constructor finds it through BlockEntityMenu.at and passes it to the other constructor, and
 * telex() hands the block entity back to the screen.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.network.TileEntityRadioTelex;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The telex machine's menu; it has no slots, the screen only edits the telex's text and channels. */
public final class RadioTelexMenu extends BlockEntityMenu<TileEntityRadioTelex> {

    public RadioTelexMenu(int id, Inventory inventory, BlockPos pos) {
        this(id, inventory, BlockEntityMenu.at(inventory, pos, TileEntityRadioTelex.class));
    }

    public RadioTelexMenu(int id, Inventory inventory, TileEntityRadioTelex telex) {
        super(ModMenus.RADIO_TELEX.get(), id, telex);
    }

    public TileEntityRadioTelex telex() {
        return blockEntity();
    }

    /**
     * Returning EMPTY ends any shift-click without moving anything.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
