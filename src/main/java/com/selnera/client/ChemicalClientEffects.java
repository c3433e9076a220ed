/*
 * Spawns client-only particles each tick for a chemical projectile, picked by its style: LIQUID
 * gives one coloured dust particle, BURNING gives flame particles along its path, and any other
 * style gives nothing.
 */
package com.selnera.client;

import com.selnera.entity.projectile.EntityChemical;
import com.selnera.inventory.fluid.FluidType;

import dev.golem.core.render.Particles;

import java.awt.Color;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;

/**
 * Client-side per-tick particle effects for {@link EntityChemical}s: a dust trail in the carried
 * fluid's colour for liquid chemicals and flame particles for burning ones.
 */
public final class ChemicalClientEffects {
    private ChemicalClientEffects() {}

    public static void tick(EntityChemical chemical) {
        // On a level that is not a ClientLevel the method returns at once, so no particles are
        // spawned there.
        if (!(chemical.level() instanceof ClientLevel level)) {
            return;
        }
        EntityChemical.ChemicalStyle style = chemical.style();
        if (style == EntityChemical.ChemicalStyle.LIQUID) {
            // Stream of the carried fluid's colour.
            FluidType type = chemical.getFluid();
            // Each 0 to 255 channel of the fluid colour is scaled to 0 to 1, e.g. 255 gives 1.0
            // and 51 gives 0.2.
            Color color = new Color(type.getColor());
            float r = color.getRed() / 255.0f;
            float g = color.getGreen() / 255.0f;
            float b = color.getBlue() / 255.0f;
            // The dust takes the entity's motion, lowered by 0.2 on Y, plus Gaussian jitter with
            // standard deviation 0.05 on each axis.
            Particles.dust(level, chemical.getX(), chemical.getY(), chemical.getZ(),
                    r, g, b, 1.0f,
                    chemical.getDeltaMovement().x + level.getRandom().nextGaussian() * 0.05,
                    chemical.getDeltaMovement().y - 0.2 + level.getRandom().nextGaussian() * 0.05,
                    chemical.getDeltaMovement().z + level.getRandom().nextGaussian() * 0.05);
        } else if (style == EntityChemical.ChemicalStyle.BURNING) {
            // Flame particles interpolated between the previous and current position.
            double speed = Math.min(chemical.getDeltaMovement().length(), 0.1);
            // Speed is capped at 0.1 and delta steps by 0.0625, so there are at most two flames.
            // At speed 0.08 they sit at delta 0, the current position, and 0.0625, that fraction
            // of the way back toward the previous position. At speed 0 the loop does not run.
            for (double delta = 0.0; delta < speed; delta += 0.0625) {
                level.addParticle(ParticleTypes.FLAME,
                        (chemical.xo - chemical.getX()) * delta + chemical.getX(),
                        (chemical.yo - chemical.getY()) * delta + chemical.getY(),
                        (chemical.zo - chemical.getZ()) * delta + chemical.getZ(),
                        0.0, 0.0, 0.0);
            }
        }
    }
}
