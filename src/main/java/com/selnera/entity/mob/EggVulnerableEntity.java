package com.selnera.entity.mob;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;
import net.minecraft.world.level.Level;

/** Monsters that a thrown egg kills outright one time in ten, without xp. */
public abstract class EggVulnerableEntity extends Monster {

    protected EggVulnerableEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Only a direct hit from a thrown egg qualifies, and only on a roll of 0 out of 10.
        if (source.getDirectEntity() instanceof ThrownEgg
                && this.random.nextInt(10) == 0) {
            // Lethal hit with the xp reward suppressed for this death only.
            int reward = this.xpReward;
            this.xpReward = 0;
            try {
                // The finally block restores the xp reward even if the hurt call throws, so only
                // this one hit loses it.
                return super.hurtServer(level, source, Float.MAX_VALUE);
            } finally {
                this.xpReward = reward;
            }
        }
        return super.hurtServer(level, source, amount);
    }
}
