package com.selnera.explosion.vanillant.interfaces;

import com.selnera.explosion.vanillant.ExplosionVNT;

import net.minecraft.world.entity.Entity;

/**
 * Damage comes in as a double; the implementation decides how it is applied.
 */
public interface ICustomDamageHandler {

    /**
     * Handle attacking an entity during the explosion.
     */
    void handleAttack(ExplosionVNT explosion, Entity entity, double damage);
}
