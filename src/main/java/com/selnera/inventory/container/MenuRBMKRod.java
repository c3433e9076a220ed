/*
 * Menu for an RBMK rod block: one machine slot limited to ItemRBMKRod items, added before the
 * player inventory so that shift-clicks can tell the two apart by index.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModRBMKMenus;
import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKRod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class MenuRBMKRod extends RBMKMenu<BlockEntityRBMKRod> {
    public MenuRBMKRod(int id, Inventory inv, BlockPos pos) {
        super(ModRBMKMenus.RBMK_ROD.get(), id, inv, pos, BlockEntityRBMKRod.class, 1);
        add();
    }

    public MenuRBMKRod(int id, Inventory inv, BlockEntityRBMKRod be) {
        super(ModRBMKMenus.RBMK_ROD.get(), id, inv, be, 1);
        add();
    }

    private void add() {
        addSlot(new Slot(container, 0, 80, 45) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof ItemRBMKRod;
            }
        });
        addPlayer();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Index 0 is the rod slot. Any higher index is a player slot, and its items are shifted
        // into the rod slot, which the slot's mayPlace check still filters.
        return move(player, index, 1, false);
    }
}
