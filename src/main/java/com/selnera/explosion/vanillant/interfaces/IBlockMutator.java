package com.selnera.explosion.vanillant.interfaces;

import com.selnera.explosion.vanillant.ExplosionVNT;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Two hooks around block processing. Only the pre hook is given the block state.
 */
public interface IBlockMutator {

    /**
     * Mutates blocks before the explosion is processed.
     */
    void mutatePre(ExplosionVNT explosion, BlockState state, BlockPos pos);

    /**
     * Mutates blocks after the explosion is processed.
     */
    void mutatePost(ExplosionVNT explosion, BlockPos pos);
}
