/*
 * Menu for the automatic RBMK control block. Like the manual control menu, it has no machine
 * slots, only the player inventory, and shift-clicking is disabled.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModRBMKMenus;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlAuto;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class MenuRBMKControlAuto extends RBMKMenu<BlockEntityRBMKControlAuto> {
    public MenuRBMKControlAuto(int id, Inventory inventory, BlockPos pos) {
        super(ModRBMKMenus.RBMK_CONTROL_AUTO.get(), id, inventory, pos, BlockEntityRBMKControlAuto.class, 0);
        addPlayer();
    }

    public MenuRBMKControlAuto(int id, Inventory inventory, BlockEntityRBMKControlAuto blockEntity) {
        super(ModRBMKMenus.RBMK_CONTROL_AUTO.get(), id, inventory, blockEntity, 0);
        addPlayer();
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        // Returning EMPTY leaves items where they are, since there are no machine slots to move
        // into.
        return ItemStack.EMPTY;
    }
}
