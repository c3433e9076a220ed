/*
 * Brick furnace block entity that reuses the vanilla furnace logic for ordinary smelting recipes
 * under the BRICK_FURNACE type. Its menu is the vanilla FurnaceMenu built on this container and
 * its dataAccess, so the screen tracks progress and burn time like a normal furnace. Only the
 * default name is its own.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmBrickFurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public HbmBrickFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.BRICK_FURNACE.get(), pos, state, RecipeType.SMELTING);
    }

    @Override protected Component getDefaultName() { return Component.translatable("container.hbm.machine_furnace_brick"); }
    @Override protected AbstractContainerMenu createMenu(int id, Inventory playerInventory) { return new FurnaceMenu(id, playerInventory, this, dataAccess); }
}
