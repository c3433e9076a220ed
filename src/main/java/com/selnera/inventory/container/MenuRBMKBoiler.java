/*
 * Menu for an RBMK boiler. Both constructors pass the boiler's menu type and the value 0 to
 * RBMKMenu, then call addPlayer. One finds the boiler by position and BlockEntityRBMKBoiler.class;
 * the other takes the boiler directly.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModRBMKMenus;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKBoiler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class MenuRBMKBoiler extends RBMKMenu<BlockEntityRBMKBoiler> {

    public MenuRBMKBoiler(final int id,
                          final Inventory playerInventory,
                          final BlockPos pos) {
        super(
            ModRBMKMenus.RBMK_BOILER.get(),
            id,
            playerInventory,
            pos,
            BlockEntityRBMKBoiler.class,
            0);
        addPlayer();
    }

    public MenuRBMKBoiler(final int id,
                          final Inventory playerInventory,
                          final BlockEntityRBMKBoiler boiler) {
        super(ModRBMKMenus.RBMK_BOILER.get(), id, playerInventory, boiler, 0);
        addPlayer();
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        // Shift-clicking never moves anything out of any slot.
        return ItemStack.EMPTY;
    }
}
