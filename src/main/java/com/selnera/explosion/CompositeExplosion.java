package com.selnera.explosion;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * One blast with detail: a vanilla explosion destroys the ground, and the flags below add smoke
 * and debris effects on top.
 */
public final class CompositeExplosion {

    /** A smoke cloud scaled by the strength. */
    public static final int CLOUD = 1;

    /** Rubble debris. */
    public static final int RUBBLE = 1 << 1;

    /** Shrapnel debris. */
    public static final int SHRAPNEL = 1 << 2;

    private CompositeExplosion() {}

    /** {@link #detonate(Level, Entity, double, double, double, float, boolean, int)} without a source
     * entity and without fire. */
    public static void detonate(Level level, double x, double y, double z, float strength, int dressing) {
        detonate(level, null, x, y, z, strength, false, dressing);
    }

    /** As {@link #detonate(Level, double, double, double, float, int)}, igniting what it touches. */
    public static void incendiary(Level level, double x, double y, double z, float strength, int dressing) {
        detonate(level, null, x, y, z, strength, true, dressing);
    }

    /**
     * Detonates, adding the effects selected in {@code dressing}.
     *
     * @param igniting whether the blast sets fire to what it reaches
     */
    public static void detonate(Level level, @Nullable Entity source, double x, double y, double z,
                                float strength, boolean igniting, int dressing) {
        // Throws ClassCastException on a client level; call this only on the server.
        ServerLevel server = (ServerLevel) level;

        server.explode(source, x, y, z, strength, igniting, Level.ExplosionInteraction.BLOCK);

        int yield = (int) strength;
        // yield / 15 is integer division, so the cloud size steps up only every 15 strength:
        // strength 30 gives 850 * (1 - e^-2) + 15, about 750; below 15 it is always 15.
        if ((dressing & CLOUD) != 0)    BlastSmoke.cloud(server, x, y, z, (int) (850 * (1 - Math.exp(-(yield / 15))) + 15));

        // Integer division: a strength under 10 asks for no rubble, and under 3 no shrapnel.
        if ((dressing & RUBBLE) != 0)   BlastDebris.rubble(server, x, y, z, yield / 10);
        if ((dressing & SHRAPNEL) != 0) BlastDebris.shrapnel(server, x, y, z, yield / 3);
    }

    /**
     * Bores an elongated blast along {@code direction} with a detonation every two blocks, all
     * triggered at once. The direction is normalised so {@code length} is measured in blocks.
     */
    public static void bust(Level level, double x, double y, double z, Vec3 direction,
                            float strength, double length) {
        ServerLevel server = (ServerLevel) level;
        Vec3 unit = direction.normalize();

        // Blasts go at 0, 2, 4 and so on while below length, so length 5 fires three, the last at
        // 4 blocks; a zero direction normalises to zero and stacks every blast on the start point.
        for (int i = 0; i < length; i += 2) {
            server.explode(null, x + unit.x * i, y + unit.y * i, z + unit.z * i,
                    strength, false, Level.ExplosionInteraction.BLOCK);
        }
    }
}
