package com.selnera.api.entity;

import net.minecraft.world.damagesource.DamageSource;

/**
 * Lets an entity decide the protection it gets against incoming damage and observe the damage it
 * takes.
 */
public interface DamageResistanceProvider {

    /**
     * The threshold and resistance an implementation returns take the place of the base values it
     * was given.
     */
    record Protection(float threshold, float resistance) {
    }

    /**
     * The protection this entity receives against {@code source} for the given damage, starting from
     * the base threshold and resistance.
     */
    Protection protectionAgainst(DamageSource source, float boostedDamage, float baseThreshold, float baseResistance);

    /** Called when this entity took {@code amount} damage from {@code source}. */
    void onDamageTaken(DamageSource source, float amount);
}
