/*
 * Applies explosion damage to entities for a radio-controlled blast. Damage falls linearly with
 * scaled distance, and self-damage is allowed but halved. Living entities are hurt through a
 * resistance handler with piercing values, while other entities take plain damage.
 */
package com.selnera.tileentity.network;

import com.selnera.explosion.vanillant.ExplosionVNT;
import com.selnera.explosion.vanillant.standard.EntityProcessorCross;
import com.selnera.lib.ModDamageSources;
import com.selnera.util.DamageResistanceHandler;

import dev.golem.core.world.Compat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Explosion entity processor with linear distance falloff from
 * {@link #FIXED_DAMAGE} at the center down to 0 at the edge.
 */
final class RadioControllerEntityProcessor extends EntityProcessorCross {

    private static final float FIXED_DAMAGE = 50.0F;
    private static final float PIERCING_THRESHOLD = 5.0F;
    private static final float PIERCING_RESISTANCE = 0.5F;

    RadioControllerEntityProcessor() {
        super(1.0);
        // Without this call the exploder would not reach attackEntity, and the halving branch
        // below would never run.
        setAllowSelfDamage();
    }

    @Override
    public float calculateDamage(double distanceScaled, double density, double knockback, float size) {
        // Density, knockback and size are ignored. For example, distanceScaled 0 gives 50, 0.5
        // gives 25 and 1 gives 0.
        return (float) (FIXED_DAMAGE * (1.0 - distanceScaled));
    }

    @Override
    public void attackEntity(Entity entity, ExplosionVNT source, float amount) {

        // Dead living entities are skipped, while non-living entities always pass this check.
        if(entity instanceof LivingEntity living && !living.isAlive()) return;
        // Damage is only dealt server-side, and the pattern binding supplies the ServerLevel the
        // damage source needs.
        if (!(entity.level() instanceof ServerLevel level)) return;

        // For example, an exploder standing at the centre takes 50 × 0.5 = 25.
        if(source.exploder == entity) {
            // This processor deliberately allows self-damage => half factor self-caused damage
            amount *= 0.5f;
        }

        // Clear invulnerability frames before applying the damage
        entity.invulnerableTime = 0;
        DamageSource dmgSource = ModDamageSources.source(level, ModDamageSources.DamageClass.EXPLOSIVE.type());
        if (entity instanceof LivingEntity) {
            // Living targets use a piercing threshold of 5 and a resistance of 0.5; all other
            // entities go through the plain compatibility hurt call.
            DamageResistanceHandler.hurt(level, entity, dmgSource, amount,
                    PIERCING_THRESHOLD, PIERCING_RESISTANCE);
        } else {
            Compat.hurt(entity, level, dmgSource, amount);
        }
    }
}
