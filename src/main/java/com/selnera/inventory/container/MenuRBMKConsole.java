/*
 * Menu for the RBMK console with no slots of its own and no player inventory. The block entity is
 * only carried so the screen can read it.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModRBMKMenus;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKConsole;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class MenuRBMKConsole extends RBMKMenu<BlockEntityRBMKConsole> {
    public MenuRBMKConsole(int id, Inventory inventory, BlockPos pos) {
        super(ModRBMKMenus.RBMK_CONSOLE.get(), id, inventory, pos, BlockEntityRBMKConsole.class, 0);
    }

    public MenuRBMKConsole(int id, Inventory inventory, BlockEntityRBMKConsole blockEntity) {
        super(ModRBMKMenus.RBMK_CONSOLE.get(), id, inventory, blockEntity, 0);
    }

    @Override
    public boolean stillValid(final Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        // With zero slots there is nothing to move, so shift-clicking never transfers anything.
        return ItemStack.EMPTY;
    }
}
