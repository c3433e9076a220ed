package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Adds lines to the look overlay of a block, depending on the item the player holds. */
public interface ItemLookOverlayProvider {

    /**
     * Like the plain block overlay, but the result may depend on the held stack and the player.
     */
    void buildLookOverlay(Level level, BlockPos pos, ItemStack held, Player player, LookOverlay overlay);
}
