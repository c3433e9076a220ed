/*
 * Replaces the creeper blast with a radius-2 explosion that breaks no blocks, then releases puffs
 * of cloud entities at the creeper's position.
 */
package com.selnera.entity.mob;

import com.selnera.entity.particle.CloudFXEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A creeper whose blast is weak but leaves a spreading cloud of choking gas. */
public class EntityCreeperPhosgene extends CreeperBaseEntity {

    public EntityCreeperPhosgene(EntityType<? extends EntityCreeperPhosgene> type, Level level) {
        super(type, level);
    }

    @Override
    public void detonate(ServerLevel level) {
        level.explode(this, getX(), getY(), getZ(), 2.0F, Level.ExplosionInteraction.NONE);
        // A powered creeper doubles the cloud to 40 puffs instead of 20. Each puff starts half a
        // block above the feet, with a Gaussian horizontal spread around zero and an upward drift
        // between 0 and 0.25.
        int puffs = isPowered() ? 40 : 20;
        for (int i = 0; i < puffs; i++) {
            level.addFreshEntity(new CloudFXEntity(level, getX(), getY() + 0.5, getZ(),
                    random.nextGaussian() * 0.5, random.nextDouble() * 0.25, random.nextGaussian() * 0.5));
        }
    }
}
