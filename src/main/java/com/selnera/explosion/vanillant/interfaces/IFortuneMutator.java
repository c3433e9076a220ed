/*
 * Lets an explosion adjust the fortune level applied to a block's drops at given coordinates.
 */
package com.selnera.explosion.vanillant.interfaces;

import com.selnera.explosion.vanillant.ExplosionVNT;

import net.minecraft.world.level.block.Block;

public interface IFortuneMutator {

    /**
     * Mutates the fortune of the explosion.
     */
    int mutateFortune(ExplosionVNT explosion, Block block, int x, int y, int z);

}
