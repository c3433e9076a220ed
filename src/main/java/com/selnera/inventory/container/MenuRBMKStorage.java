/*
 * Menu for RBMK storage with twelve rod slots laid out as four columns of three rows, followed by
 * the player inventory. Each slot accepts only ItemRBMKRod items.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModRBMKMenus;
import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class MenuRBMKStorage extends RBMKMenu<BlockEntityRBMKStorage> {
    public MenuRBMKStorage(int id, Inventory inventory, BlockPos pos) {
        super(ModRBMKMenus.RBMK_STORAGE.get(), id, inventory, pos, BlockEntityRBMKStorage.class, 12);
        add();
    }

    public MenuRBMKStorage(int id, Inventory inventory, BlockEntityRBMKStorage blockEntity) {
        super(ModRBMKMenus.RBMK_STORAGE.get(), id, inventory, blockEntity, 12);
        add();
    }

    private void add() {
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 4; x++) {
                // Container indices run down each column, while menu slots are added row by row.
                // For example, x=1, y=0 is menu slot 1 but container index 3, and x=0, y=1 is menu
                // slot 4 but container index 1.
                final int index = y + x * 3;
                addSlot(new Slot(container, index, 32 + x * 32, 29 + y * 16) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        return stack.getItem() instanceof ItemRBMKRod;
                    }
                });
            }
        }
        addPlayer();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return move(player, index, 12, false);
    }
}
