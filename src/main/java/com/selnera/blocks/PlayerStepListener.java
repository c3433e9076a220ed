package com.selnera.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Lets a block react to a player stepping on it.
 */
public interface PlayerStepListener {

    /**
     * Called with the level, the block position and the stepping player.
     */
    void onPlayerStep(Level level, BlockPos pos, Player player);
}
