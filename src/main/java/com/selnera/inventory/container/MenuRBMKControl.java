/*
 * Menu for a manually controlled RBMK rod block that holds no machine slots and shows only the
 * player inventory, placed at the offset fixed in the base class.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModRBMKMenus;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlManual;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class MenuRBMKControl extends RBMKMenu<BlockEntityRBMKControlManual> {
    public MenuRBMKControl(int id, Inventory inventory, BlockPos pos) {
        super(ModRBMKMenus.RBMK_CONTROL.get(), id, inventory, pos, BlockEntityRBMKControlManual.class, 0);
        // Because the slot count passed above is zero, the player slots start at menu index 0.
        addPlayer();
    }

    public MenuRBMKControl(int id, Inventory inventory, BlockEntityRBMKControlManual blockEntity) {
        super(ModRBMKMenus.RBMK_CONTROL.get(), id, inventory, blockEntity, 0);
        addPlayer();
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        return ItemStack.EMPTY;
    }
}
