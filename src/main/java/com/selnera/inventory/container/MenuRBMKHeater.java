/*
 * Menu for the RBMK heater with one machine slot, limited to items whose type implements
 * IItemFluidId, followed by the player inventory. Shift-clicks go through the base class move
 * logic.
 */
package com.selnera.inventory.container;

import com.selnera.inventory.ModRBMKMenus;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKHeater;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class MenuRBMKHeater extends RBMKMenu<BlockEntityRBMKHeater> {
    public MenuRBMKHeater(int id, Inventory inventory, BlockPos pos) {
        super(ModRBMKMenus.RBMK_HEATER.get(), id, inventory, pos, BlockEntityRBMKHeater.class, 1);
        add();
    }

    public MenuRBMKHeater(int id, Inventory inventory, BlockEntityRBMKHeater blockEntity) {
        super(ModRBMKMenus.RBMK_HEATER.get(), id, inventory, blockEntity, 1);
        add();
    }

    private void add() {
        // The machine slot must be added before addPlayer so that it takes menu index 0. move
        // relies on this when it treats indices below 1 as machine slots.
        addSlot(new Slot(container, 0, 41, 45) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof IItemFluidId;
            }
        });
        addPlayer();
    } 

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        return move(player, index, 1, false);
    }
}
