package com.selnera.client.particle;

import dev.golem.core.render.Particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;

/**
 * Client half of {@link com.selnera.particle.helper.FlameCreator}: one lick of flame of the kind
 * {@code meta} names (1 green balefire, 2 blue fire, any other ordinary fire), rising from (x, y, z).
 */
public final class FlameCreator {
    private FlameCreator() {}

    public static void composeEffectClient(ClientLevel level, double x, double y, double z, int meta) {
        double mx = level.getRandom().nextGaussian() * 0.01, mz = level.getRandom().nextGaussian() * 0.01;
        switch (meta) {
            case 1 -> Particles.add(new ParticleRocketFlame(level, x, y, z).setScale(0.5F).setMotion(mx, 0.05, mz)
                    .setMaxAge(20 + level.getRandom().nextInt(10)).setCustomColor(0.1F, 0.9F, 0.1F));
            case 2 -> level.addParticle(ParticleTypes.SOUL_FIRE_FLAME, x, y, z, mx, 0.05, mz);
            default -> level.addParticle(ParticleTypes.FLAME, x, y, z, mx, 0.05, mz);
        }
    }
}
