/*
 * Callback an explosion hands its collected block positions to, along with the blast centre, so an
 * implementation can act on them.
 */
package com.selnera.explosion.vanillant.interfaces;

import com.selnera.explosion.vanillant.ExplosionVNT;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IBlockProcessor {

    /**
     * Process the given blocks during the explosion.
     */
    void process(ExplosionVNT explosion, Level level, double x, double y, double z, ObjectOpenHashSet<BlockPos> blocks);
}
