package com.selnera.explosion.vanillant.interfaces;

import com.selnera.explosion.vanillant.ExplosionVNT;

import net.minecraft.world.level.Level;

/**
 * Takes the allocator's centre and size, but no block list.
 */
public interface IExplosionSFX {

    /**
     * Handle the explosion's effect on the world.
     */
    void doEffect(ExplosionVNT explosion, Level level, double x, double y, double z, float size);
}
