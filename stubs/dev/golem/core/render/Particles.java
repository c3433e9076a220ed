// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Particles, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.core.particles.DustParticleOptions;

/** Client particles: adding them, colouring them, and how many the player wants. */
public final class Particles {
    private Particles() {}

    /** How many particles the player wants; fewer towards the end. */
    public enum Quality {
        ALL, DECREASED, MINIMAL
    }

    public static void add(Particle particle) {
        Minecraft.getInstance().particleEngine.add(particle);
    }

    /** The stand-in host has no particle setting; every particle shows. */
    public static Quality quality() {
        return Quality.ALL;
    }

    /** Tints a particle that has a colour; others keep theirs. */
    public static void color(Particle particle, float red, float green, float blue) {
        if (particle instanceof SimpleAnimatedParticle p)
            p.setColor((int) (red * 255) << 16 | (int) (green * 255) << 8 | (int) (blue * 255));
    }

    /** A dust particle of the colour and size, moving at (dx, dy, dz). */
    public static void dust(ClientLevel level, double x, double y, double z, float red, float green, float blue, float scale,
                            double dx, double dy, double dz) {
        int color = (int) (red * 255) << 16 | (int) (green * 255) << 8 | (int) (blue * 255);
        level.addParticle(new DustParticleOptions(color, scale), x, y, z, dx, dy, dz);
    }
}
