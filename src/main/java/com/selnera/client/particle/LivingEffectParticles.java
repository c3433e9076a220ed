/*
 * Routes named effects from HbmEffectNT to client-side particle code: register() installs one
 * handler per effect, and each handler turns a level, a position and a CompoundTag payload into
 * locally spawned particles. Each handler written here returns at once unless the level is a
 * ClientLevel, and reads its settings from the tag with defaults. Custom particles are built
 * directly and passed to Particles.add, while vanilla types go through create and blockDust, which
 * use the particle engine and yield nothing when no level is loaded.
 */
package com.selnera.client.particle;

import com.selnera.particle.helper.HbmEffectNT;

import dev.golem.core.data.Tags;
import dev.golem.core.render.Particles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class LivingEffectParticles {

    private LivingEffectParticles() {}

    /**
     * Must run before any of these effects fire, since only then does each slot hold a handler;
     * the Ufo slot is handed to MukeParticles.
     */
    public static void register() {
        HbmEffectNT.Sweat.setHandler(LivingEffectParticles::sweat);
        HbmEffectNT.Vomit.setHandler(LivingEffectParticles::vomit);
        HbmEffectNT.Radiation.setHandler(LivingEffectParticles::radiation);
        HbmEffectNT.Exhaust.setHandler(LivingEffectParticles::exhaust);
        HbmEffectNT.Haze.setHandler((level, x, y, z, data) -> {
            if (level instanceof ClientLevel client) {
                Particles.add(new ParticleHaze(client, x, y, z));
            }
        });
        HbmEffectNT.Ufo.setHandler(MukeParticles::spawnUfo);
    }

    private static void sweat(Level level, double x, double y, double z, CompoundTag data) {
        if (!(level instanceof ClientLevel client)) return;
        // The entity id defaults to -1, so a missing id, an unloaded entity or a non-living one
        // all spawn nothing.
        Entity entity = client.getEntity(Tags.getIntOr(data, "entity", -1));
        if (!(entity instanceof LivingEntity)) return;
        // The block id defaults to 0, and the dust takes its texture from that block's default
        // state.
        Block block = BuiltInRegistries.BLOCK.byId(Tags.getIntOr(data, "block", 0));
        ParticleOptions pdt = new BlockParticleOption(ParticleTypes.BLOCK, block.defaultBlockState());
        AABB bb = entity.getBoundingBox();
        RandomSource rand = client.getRandom();
        // A missing count reads as 0, so the loop does not run.
        int count = Tags.getIntOr(data, "count", 0);
        for (int i = 0; i < count; i++) {
            // The box is widened by 0.2 on each horizontal side and raised 0.2 at the top; for a
            // 0.6-wide box, x falls anywhere in a 1.0-wide span from minX-0.2.
            double x0 = bb.minX - 0.2d + (bb.maxX - bb.minX + 0.4d) * rand.nextDouble();
            double y0 = bb.minY + (bb.maxY - bb.minY + 0.2D) * rand.nextDouble();
            double z0 = bb.minZ - 0.2d + (bb.maxZ - bb.minZ + 0.4d) * rand.nextDouble();
            // Zero velocity, with a lifetime of 150 to 199 ticks.
            blockDust(pdt, x0, y0, z0, 0d, 0d, 0d, 150 + rand.nextInt(50));
        }
    }

    private static void vomit(Level level, double x, double y, double z, CompoundTag data) {
        if (!(level instanceof ClientLevel client)) return;
        Entity entity = client.getEntity(Tags.getIntOr(data, "entity", -1));
        if (!(entity instanceof LivingEntity)) return;
        // Higher quality ordinals thin the spray by integer division: count 20 with ordinal 2
        // gives 20/3 = 6.
        int count = Tags.getIntOr(data, "count", 0) / (Particles.quality().ordinal() + 1);
        // An unknown or missing mode matches no branch, so the loop runs but spawns nothing.
        String mode = Tags.getStringOr(data, "mode", "");
        double x1 = entity.getX();
        double y1 = entity.getEyeY();
        double z1 = entity.getZ();
        // Velocity is (look + gaussian*0.2)*0.2 per axis, about 0.2 blocks per tick along the gaze
        // with jitter.
        Vec3 look = entity.getViewVector(1F);
        RandomSource rand = client.getRandom();
        for (int i = 0; i < count; i++) {
            if ("normal".equals(mode)) {
                Block block = rand.nextBoolean() ? Blocks.LIME_TERRACOTTA : Blocks.GREEN_TERRACOTTA;
                blockDust(new BlockParticleOption(ParticleTypes.BLOCK, block.defaultBlockState()), x1, y1, z1,
                        (look.x + rand.nextGaussian() * 0.2d) * 0.2d,
                        (look.y + rand.nextGaussian() * 0.2d) * 0.2d,
                        (look.z + rand.nextGaussian() * 0.2d) * 0.2d,
                        150 + rand.nextInt(50));
            }
            if ("blood".equals(mode)) {
                blockDust(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.REDSTONE_BLOCK.defaultBlockState()),
                        x1, y1, z1,
                        (look.x + rand.nextGaussian() * 0.2d) * 0.2d,
                        (look.y + rand.nextGaussian() * 0.2d) * 0.2d,
                        (look.z + rand.nextGaussian() * 0.2d) * 0.2d,
                        150 + rand.nextInt(50));
            }
            if ("smoke".equals(mode)) {
                // Smoke drifts slower than the dust, with factor 0.05 and jitter 0.1.
                Particle particle = create(ParticleTypes.SMOKE, x1, y1, z1,
                        (look.x + rand.nextGaussian() * 0.1d) * 0.05d,
                        (look.y + rand.nextGaussian() * 0.1d) * 0.05d,
                        (look.z + rand.nextGaussian() * 0.1d) * 0.05d);
                if (particle != null) {
                    // Shrinks the puff and cuts its life to 10 to 19 ticks.
                    particle.scale(0.2f);
                    particle.setLifetime(10 + rand.nextInt(10));
                }
            }
        }
    }

    private static void radiation(Level level, double x, double y, double z, CompoundTag data) {
        if (!(level instanceof ClientLevel client)) return;
        // The effect's x, y and z are ignored; particles center on the local player.
        Player player = Minecraft.getInstance().player;
        if (player == null) return;
        RandomSource rand = client.getRandom();
        int count = Tags.getIntOr(data, "count", 0);
        for (int i = 0; i < count; i++) {
            // Gaussian spread with standard deviation 4 horizontally and 2 vertically around eye
            // height.
            Particle particle = create(ParticleTypes.MYCELIUM, player.getX() + rand.nextGaussian() * 4d, player.getEyeY() + rand.nextGaussian() * 2d, player.getZ() + rand.nextGaussian() * 4d, 0d, 0d, 0d);
            if (particle != null) {
                Particles.color(particle, 0f, 0.75f, 1f);
                // Overrides the zero creation velocity with standard normal values on each axis.
                particle.setParticleSpeed(rand.nextGaussian(), rand.nextGaussian(), rand.nextGaussian());
            }
        }
    }

    private static void exhaust(Level level, double x, double y, double z, CompoundTag data) {
        if (!(level instanceof ClientLevel client)) return;
        Player player = Minecraft.getInstance().player;
        if (player == null) return;
        // skip exhaust further than 350 blocks from the player
        if (player.distanceToSqr(x, y, z) > 350d * 350d) return;
        String mode = Tags.getStringOr(data, "mode", "");
        // A missing count still yields one particle.
        int count = Math.max(1, Tags.getIntOr(data, "count", 0));
        // Width is the standard deviation of the random offset; 0 puts every flame on the exact
        // point.
        double width = Tags.getDoubleOr(data, "width", 0d);
        RandomSource rand = client.getRandom();
        for (int i = 0; i < count; i++) {
            if ("soyuz".equals(mode)) {
                ParticleRocketFlame fx = new ParticleRocketFlame(client, x + rand.nextGaussian() * width, y, z + rand.nextGaussian() * width);
                // Downward speed lies between -0.75 and -0.25.
                fx.setMotion(0d, -0.75d + rand.nextDouble() * 0.5d, 0d);
                Particles.add(fx);
            }
            if ("meteor".equals(mode)) {
                // Meteor flames scatter on all three axes and get no motion set here.
                Particles.add(new ParticleRocketFlame(client, x + rand.nextGaussian() * width, y + rand.nextGaussian() * width, z + rand.nextGaussian() * width));
            }
        }
    }

    private static void blockDust(ParticleOptions type, double x, double y, double z, double vx, double vy, double vz, int maxAge) {
        Particle particle = create(type, x, y, z, vx, vy, vz);
        if (particle == null) return;
        // Particle constructors can alter the velocity they are given, so setting it again applies
        // the requested values as-is.
        particle.setParticleSpeed(vx, vy, vz);
        particle.setLifetime(maxAge);
    }

    private static Particle create(ParticleOptions type, double x, double y, double z, double vx, double vy, double vz) {
        // Returns null with no level loaded; the engine may also return null, so every caller
        // checks the result.
        if (Minecraft.getInstance().level == null) return null;
        return Minecraft.getInstance().particleEngine.createParticle(type, x, y, z, vx, vy, vz);
    }
}
