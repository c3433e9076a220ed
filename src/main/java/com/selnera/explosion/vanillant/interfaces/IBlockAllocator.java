package com.selnera.explosion.vanillant.interfaces;

import com.selnera.explosion.vanillant.ExplosionVNT;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Returns a hash set, so each position appears at most once.
 */
public interface IBlockAllocator {

    /**
     * Allocate which blocks get destroyed at the start of the explosion.
     */
    ObjectOpenHashSet<BlockPos> allocate(ExplosionVNT explosion, Level level, double x, double y, double z, float size);

}
