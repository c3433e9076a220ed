package com.selnera.explosion.vanillant.interfaces;

import com.selnera.explosion.vanillant.ExplosionVNT;

import net.minecraft.world.level.block.Block;

/**
 * Takes the current chance and returns the one to use.
 */
public interface IDropChanceMutator {

    /**
     * Mutates the chance of a block in the explosion dropping as an item.
     */
    float mutateDropChance(ExplosionVNT explosion, Block block, int x, int y, int z, float chance);

}
