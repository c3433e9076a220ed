/*
 * Hooks five client-side particle handlers into the HbmEffectNT effect types so that each effect
 * event spawns particles in the client level. Every handler receives a level, a position and a
 * CompoundTag of parameters. It returns at once unless the level is a ClientLevel. Where it reads
 * a "count", it clamps that count to at least one. Three smoke handlers emit ParticleExSmoke with
 * different velocity patterns, and the foam splash places motionless ParticleFoam on a circle
 * around the position. register must run before these effects show anything on the client.
 */
package com.selnera.client.particle;

import com.selnera.particle.helper.HbmEffectNT;

import dev.golem.core.data.Tags;
import dev.golem.core.render.Particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Client-side particle handlers for the singularity effect helpers: block destruction, smoke clouds,
 * shock rings, radial smoke and the foam splash.
 */
public final class SingularityParticleHandlers {

    private SingularityParticleHandlers() {
    }

    public static void register() {
        HbmEffectNT.BlockBurst.setHandler(SingularityParticleHandlers::blockBurst);
        HbmEffectNT.Smoke_Cloud.setHandler(SingularityParticleHandlers::smokeCloud);
        HbmEffectNT.Smoke_Shock.setHandler(SingularityParticleHandlers::smokeShock);
        HbmEffectNT.Smoke_Radial.setHandler(SingularityParticleHandlers::smokeRadial);
        HbmEffectNT.Smoke_FoamSplash.setHandler(SingularityParticleHandlers::smokeFoamSplash);
    }

    private static void blockBurst(Level level, double x, double y, double z, CompoundTag data) {
        if (!(level instanceof ClientLevel clientLevel)) {
            return;
        }
        BlockPos pos = BlockPos.containing(x, y, z);
        // The block state comes from the integer state id under "block"; a missing key passes id 0
        // to Block.stateById.
        clientLevel.addDestroyBlockEffect(pos, Block.stateById(Tags.getIntOr(data, "block", 0)));
    }

    private static void smokeCloud(Level level, double x, double y, double z, CompoundTag data) {
        if (!(level instanceof ClientLevel clientLevel)) {
            return;
        }
        int count = Math.max(1, Tags.getIntOr(data, "count", 0));
        for (int i = 0; i < count; i++) {
            RandomSource random = clientLevel.getRandom();
            // count / 100 and count / 150 are integer divisions, so the spread multiplier stays 1
            // until count reaches 100 (or 150); count 250 gives multipliers 3 and 2.
            double motionY = random.nextGaussian() * (1 + count / 100);
            double motionX = random.nextGaussian() * (1 + count / 150);
            double motionZ = random.nextGaussian() * (1 + count / 150);
            // About half the particles are forced upward; the rest keep their Gaussian vertical
            // sign.
            if (random.nextBoolean()) {
                motionY = Math.abs(motionY);
            }
            Particles.add(new ParticleExSmoke(clientLevel, x, y, z).setMotion(motionX, motionY, motionZ));
        }
    }

    private static void smokeShock(Level level, double x, double y, double z, CompoundTag data) {
        if (!(level instanceof ClientLevel clientLevel)) {
            return;
        }
        int count = Math.max(1, Tags.getIntOr(data, "count", 0));
        double strength = Tags.getDoubleOr(data, "strength", 0.0);
        RandomSource random = clientLevel.getRandom();
        // This picks the random starting direction of the ring; the horizontal speed is always
        // strength, which defaults to 0 when the tag lacks it.
        double angle = random.nextInt(360);
        double vx = strength * Math.cos(angle);
        double vz = -strength * Math.sin(angle);
        for (int i = 0; i < count; i++) {
            Particles.add(new ParticleExSmoke(clientLevel, x, y, z).setMotion(vx, 0.0, vz));
            // Each pass rotates the velocity about the Y axis by 2π/count, so count particles fan
            // out evenly around a full circle; count 4 gives steps of 90 degrees.
            double step = (Math.PI * 2.0) / count;
            double newX = vx * Math.cos(step) + vz * Math.sin(step);
            double newZ = vz * Math.cos(step) - vx * Math.sin(step);
            vx = newX;
            vz = newZ;
        }
    }

    private static void smokeRadial(Level level, double x, double y, double z, CompoundTag data) {
        if (!(level instanceof ClientLevel clientLevel)) {
            return;
        }
        int count = Math.max(1, Tags.getIntOr(data, "count", 0));
        RandomSource random = clientLevel.getRandom();
        for (int i = 0; i < count; i++) {
            // count / 50 is integer division, so each axis has unit Gaussian spread below 50
            // particles; count 120 scales all three axes by 3.
            double motionY = random.nextGaussian() * (1 + count / 50);
            double motionX = random.nextGaussian() * (1 + count / 50);
            double motionZ = random.nextGaussian() * (1 + count / 50);
            Particles.add(new ParticleExSmoke(clientLevel, x, y, z).setMotion(motionX, motionY, motionZ));
        }
    }

    private static void smokeFoamSplash(Level level, double x, double y, double z, CompoundTag data) {
        if (!(level instanceof ClientLevel clientLevel)) {
            return;
        }
        int count = Math.max(1, Tags.getIntOr(data, "count", 0));
        // "range" is the circle radius: particles are placed at the offset (vx, vz) from the
        // center rather than moved by it, and they get zero motion.
        double strength = Tags.getDoubleOr(data, "range", 0.0);
        RandomSource random = clientLevel.getRandom();
        double vx = strength;
        double vz = 0.0;
        for (int i = 0; i < count; i++) {
            // A fresh random rotation before each placement keeps the vector length at range but
            // puts each particle at an independent point on the circle.
            double[] rotated = rotateY(vx, vz, Math.toRadians(random.nextFloat() * 360.0F));
            vx = rotated[0];
            vz = rotated[1];
            Particles.add(new ParticleFoam(clientLevel, x + vx, y, z + vz)
                    .setMaxAge(50)
                    .setMotion(0.0, 0.0, 0.0));
            rotated = rotateY(vx, vz, 360 / count);
            vx = rotated[0];
            vz = rotated[1];
        }
    }

    /**
     * Rotates (x, z) about the Y axis by angle radians using Mth float trig and returns a new {x,
     * z} pair; the length is kept up to float precision.
     */
    private static double[] rotateY(double x, double z, double angle) {
        float cos = Mth.cos((float) angle);
        float sin = Mth.sin((float) angle);
        return new double[]{x * cos + z * sin, z * cos - x * sin};
    }
}
