package com.selnera.entity.mob;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The elder one, a duck of seventeen blocks. Only the void and commands can hurt it, and it never
 * despawns.
 */
public class EntityQuackos extends EntityDuck {

    public EntityQuackos(EntityType<? extends EntityQuackos> type, Level level) {
        super(type, level);
        setPersistenceRequired();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return (source.is(DamageTypes.FELL_OUT_OF_WORLD) || source.is(DamageTypes.GENERIC_KILL)) && super.hurtServer(level, source, amount);
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return false;
    }
}
