/*
 * Lets an item stack supply look-overlay data for a block position, given the level and viewing
 * player; the result may be null.
 */
package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Item provider for block look overlays.
 */
public interface IItemLookOverlay {

    ILookOverlay.@Nullable Data getLookOverlay(Level level, BlockPos pos, ItemStack stack, Player player);
}
