/*
 * Menu for the RBMK outgasser with an input slot, an output slot and the player inventory, added
 * in that order. Shift-clicks from the player side only ever target the input slot.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModRBMKMenus;
import com.selnera.inventory.recipes.OutgasserRecipes;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKOutgasser;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class MenuRBMKOutgasser extends RBMKMenu<BlockEntityRBMKOutgasser> {
    public MenuRBMKOutgasser(int id, Inventory inventory, BlockPos pos) {
        super(ModRBMKMenus.RBMK_OUTGASSER.get(), id, inventory, pos, BlockEntityRBMKOutgasser.class, 2);
        add();
    }

    public MenuRBMKOutgasser(int id, Inventory inventory, BlockEntityRBMKOutgasser blockEntity) {
        super(ModRBMKMenus.RBMK_OUTGASSER.get(), id, inventory, blockEntity, 2);
        add();
    }

    private void add() {
        addSlot(new Slot(container, 0, 48, 45) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only stacks that the outgasser recipe table has a recipe for may be placed here.
                return OutgasserRecipes.INSTANCE.getRecipe(stack) != null;
            }
        });
        addSlot(new Slot(container, 1, 112, 69) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // The output slot refuses all placement, so items can only leave it.
                return false;
            }
        });
        addPlayer();
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        // inputOnly keeps shift-clicked player items out of container slot 1, the output.
        return move(player, index, 2, true);
    }
}
