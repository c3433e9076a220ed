/*
 * Static client-side entry points that turn effect requests into particles and camera shakes at
 * given world coordinates. Each public method first checks that the client has a ClientLevel and
 * otherwise returns without doing anything. Most build particle objects directly and hand them to
 * the particle engine. Some go through ClientEffects helpers, createParticle or level.addParticle
 * instead. Calls share no state beyond the level's random source, and block state ids are resolved
 * through the block state registry, with unknown ids ignored.
 */
package com.selnera.client.effect;

import com.selnera.blocks.ModBlocks;
import com.selnera.client.ClientEffects;
import com.selnera.client.particle.HadronParticle;
import com.selnera.items.ModItems;
import com.selnera.particle.AmatFlashParticle;
import com.selnera.particle.BlackPowderSmokeParticle;
import com.selnera.particle.DebugLineParticle;
import com.selnera.particle.ExSmokeParticle;
import com.selnera.particle.FoamParticle;
import com.selnera.particle.HbmParticles;
import com.selnera.particle.LetterParticle;
import com.selnera.particle.MukeCloudParticle;
import com.selnera.particle.MukeFlashParticle;
import com.selnera.particle.MukeWaveParticle;
import com.selnera.particle.MushroomCloudEmitter;
import com.selnera.particle.RBMKFlameParticle;
import com.selnera.particle.RBMKSteamParticle;
import com.selnera.particle.SparkParticle;
import com.selnera.particle.TextParticle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class BurstEffects {
    private BurstEffects() {}

    public static void amatFlash(double x, double y, double z, float scale) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;
        mc.particleEngine.add(new AmatFlashParticle(level, x, y, z, scale));
    }

    /**
     * Spawns count dust particles of the given block state, each with an independent Gaussian
     * velocity scaled by motion, so motion is the standard deviation per axis; a count of zero or
     * less spawns nothing.
     */
    public static void blockDustBurst(int stateId, double x, double y, double z, int count, double motion) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;

        BlockState state = Block.BLOCK_STATE_REGISTRY.byId(stateId);
        // The null check drops ids that map to no registered state, so a bad id yields no
        // particles rather than an exception.
        if (state == null) return;

        RandomSource random = level.getRandom();
        for (int i = 0; i < count; i++) {
            ClientEffects.spawnBlockDust(
                    level,
                    x,
                    y,
                    z,
                    random.nextGaussian() * motion,
                    random.nextGaussian() * motion,
                    random.nextGaussian() * motion,
                    state);
        }
    }

    /**
     * Plays the vanilla block-break particles for the state at the integer block position; the
     * block itself is not touched.
     */
    public static void blockDestroy(int x, int y, int z, int stateId) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;

        BlockState state = Block.BLOCK_STATE_REGISTRY.byId(stateId);
        if (state == null) return;

        level.addDestroyBlockEffect(new BlockPos(x, y, z), state);
    }

    public static void rbmkFlame(double x, double y, double z, int maxAge) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;
        mc.particleEngine.add(new RBMKFlameParticle(level, x, y, z, maxAge));
    }

    public static void rbmkSteam(double x, double y, double z) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;
        mc.particleEngine.add(new RBMKSteamParticle(level, x, y, z));
    }

    /**
     * Puffs and sparks all leave the same point along the heading (hx, hy, hz), which is
     * normalized first, so only its direction matters and its length is discarded.
     */
    public static void blackPowder(double x, double y, double z, double hx, double hy, double hz, int cloudCount, float cloudScale,
                                   float cloudSpeedMult, int sparkCount, float sparkSpeedMult) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;

        RandomSource random = level.getRandom();
        Vec3 heading = new Vec3(hx, hy, hz).normalize();

        for (int i = 0; i < cloudCount; i++) {
            BlackPowderSmokeParticle smoke = new BlackPowderSmokeParticle(level, x, y, z, cloudScale);
            // speedMult lies in [0.85, 1.15), so each puff's speed varies by up to 15 percent
            // around cloudSpeedMult; with heading (1,0,0) and cloudSpeedMult 1, x velocity is 0.85
            // to 1.15 plus Gaussian noise of 0.05.
            double speedMult = 0.85 + random.nextDouble() * 0.3;
            smoke.setParticleSpeed(
                    heading.x * cloudSpeedMult * speedMult + random.nextGaussian() * 0.05,
                    heading.y * cloudSpeedMult * speedMult + random.nextGaussian() * 0.05,
                    heading.z * cloudSpeedMult * speedMult + random.nextGaussian() * 0.05);
            mc.particleEngine.add(smoke);
        }

        for (int i = 0; i < sparkCount; i++) {
            double speedMult = 0.85 + random.nextDouble() * 0.3;
            // Sparks use the registered spark particle type through the level rather than a
            // constructed object, with less jitter (0.02) than the smoke puffs.
            level.addParticle(
                    HbmParticles.BLACK_POWDER_SPARK.get(),
                    true,
                    false,
                    x,
                    y,
                    z,
                    heading.x * sparkSpeedMult * speedMult + random.nextGaussian() * 0.02,
                    heading.y * sparkSpeedMult * speedMult + random.nextGaussian() * 0.02,
                    heading.z * sparkSpeedMult * speedMult + random.nextGaussian() * 0.02);
        }
    }

    /**
     * Sparks get a fixed upward velocity of 0.05 and Gaussian horizontal drift; one hadron
     * particle is added whatever count is, even at zero.
     */
    public static void sparkBurst(double x, double y, double z, int count, boolean small) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;

        RandomSource random = level.getRandom();
        for (int i = 0; i < count; i++) {
            mc.particleEngine.add(new SparkParticle(
                    level,
                    x,
                    y,
                    z,
                    random.nextGaussian() * 0.05,
                    0.05,
                    random.nextGaussian() * 0.05
            ).makeSmall(small));
        }
        // createParticle both builds and registers the particle and returns it, so its size can
        // still be adjusted afterwards.
        Particle hadron = mc.particleEngine.createParticle(
                HbmParticles.HADRON.get(),
                x,
                y,
                z,
                0.0,
                0.0,
                0.0
        );
        // The instanceof check also covers a null result when the engine creates no particle.
        if (hadron instanceof HadronParticle hadronParticle) hadronParticle.makeSmall(small);
    }

    public static void debugText(double x, double y, double z, int color, float scale, String text) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;
        mc.particleEngine.add(new TextParticle(level, x, y, z, color, text).setScale(scale));
    }

    /**
     * Fires a ring of 50 firework sparks with Gaussian velocity of standard deviation 0.4, tinted
     * with color, then places the glyph as a single letter particle at the centre.
     */
    public static void debugLetter(double x, double y, double z, int color, char glyph) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;

        for (int i = 0; i < 50; i++) {
            Particle spark = mc.particleEngine.createParticle(
                    ParticleTypes.FIREWORK,
                    x,
                    y,
                    z,
                    0.4 * level.getRandom().nextGaussian(),
                    0.4 * level.getRandom().nextGaussian(),
                    0.4 * level.getRandom().nextGaussian()
            );
            // Only sprite-animated particles take a colour; others keep their default tint.
            if (spark instanceof SimpleAnimatedParticle sprite) sprite.setColor(color);
        }

        mc.particleEngine.add(new LetterParticle(level, x, y, z, color, glyph));
    }

    public static void droneLine(double x, double y, double z, double mx, double my, double mz, int color) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;
        // Drone lines are drawn only while the player holds a drone-related item, so the debug
        // network stays hidden otherwise.
        if (!showsDroneNetwork(mc)) return;
        mc.particleEngine.add(new DebugLineParticle(level, x, y, z, mx, my, mz, color));
    }

    public static void smokeCloud(double x, double y, double z, int packetCount) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;

        RandomSource rand = level.getRandom();
        // Clamping to at least 1 means a zero or negative packet count still produces one puff.
        int count = Math.max(1, packetCount);
        for (int i = 0; i < count; i++) {
            ExSmokeParticle smoke = new ExSmokeParticle(level, x, y, z);
            // count / 100 and count / 150 are integer divisions, so spread only steps up at whole
            // multiples; with count 120, vertical spread is 2 and horizontal spread stays 1.
            double vy = rand.nextGaussian() * (1 + count / 100);
            double vx = rand.nextGaussian() * (1 + count / 150);
            // Forcing vy positive on half the puffs makes about three quarters of them rise.
            if (rand.nextBoolean()) vy = Math.abs(vy);
            smoke.setParticleSpeed(vx, vy, rand.nextGaussian() * (1 + count / 150));
            mc.particleEngine.add(smoke);
        }
    }

    public static void smokeRadial(double x, double y, double z, int packetCount) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;

        RandomSource rand = level.getRandom();
        int count = Math.max(1, packetCount);
        // Integer division again: counts up to 49 give spread 1, 50 gives 2, 120 gives 3, applied
        // equally on all three axes.
        double spread = 1 + count / 50;
        for (int i = 0; i < count; i++) {
            ExSmokeParticle smoke = new ExSmokeParticle(level, x, y, z);
            double vy = rand.nextGaussian() * spread;
            double vx = rand.nextGaussian() * spread;
            smoke.setParticleSpeed(vx, vy, rand.nextGaussian() * spread);
            mc.particleEngine.add(smoke);
        }
    }

    /**
     * Foam puffs stay at the point with zero velocity and a fixed lifetime of 50.
     */
    public static void smokeFoam(double x, double y, double z, int packetCount) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;

        int count = Math.max(1, packetCount);
        for (int i = 0; i < count; i++) {
            FoamParticle foam = new FoamParticle(level, x, y, z);
            foam.setLifetime(50);
            foam.setParticleSpeed(0.0, 0.0, 0.0);
            mc.particleEngine.add(foam);
        }
    }

    public static void smokeShock(double x, double y, double z, int packetCount, double strength) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;

        int count = Math.max(1, packetCount);
        ClientEffects.spawnSmokeShock(level, x, y, z, count, strength);
    }

    public static void smokeBurst(double x, double y, double z, int packetCount, double strength) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;

        RandomSource rand = level.getRandom();
        int count = Math.max(1, packetCount);
        // random start angle in radians, then evenly spaced around the circle
        float start = rand.nextInt(360) * 0.017453292F;
        // step splits the full circle into count equal angles; with count 4 the flames leave a
        // quarter turn apart, each at speed strength.
        float step = 6.2831855F / count;
        for (int i = 0; i < count; i++) {
            double px = Math.cos(start) * strength;
            double pz = Math.sin(start) * strength;
            // Vertical velocity is zero, so the flames form a flat horizontal ring.
            ClientEffects.spawnGasFlame(level, x, y, z, px, 0.0, pz, 6.5f);
            start += step;
        }
    }

    /**
     * Adds a shock wave and a flash, with balefire passed to the flash, then shakes the local
     * player's view by playing the hurt animation with zero damage and a 15-tick hurt timer.
     */
    public static void mukeFull(double x, double y, double z, boolean balefire) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;

        Player player = mc.player;
        // Without a local player the method returns before any particle is added, so the whole
        // effect is skipped.
        if (player == null) return;

        mc.particleEngine.add(new MukeWaveParticle(level, x, y, z));
        mc.particleEngine.add(new MukeFlashParticle(level, x, y, z, balefire));

        player.animateHurt(0.0F);
        player.hurtTime = 15;
        player.hurtDuration = 15;
    }

    public static void mukeTiny(double x, double y, double z) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) return;

        Player player = mc.player;
        if (player == null) return;

        mc.particleEngine.add(new MukeWaveParticle(level, x, y, z));
        // The tiny mushroom cloud preset emits its particles through the supplied factory, here
        // MukeCloudParticle::new.
        MushroomCloudEmitter.TINY.emit(
                mc.particleEngine,
                level,
                level.getRandom(),
                x,
                y,
                z,
                MukeCloudParticle::new
        );

        player.animateHurt(0.0F);
        player.hurtTime = 15;
        player.hurtDuration = 15;
    }

    /**
     * True when the main hand holds any drone item type or the item form of one of the listed
     * drone blocks; false when there is no local player.
     */
    private static boolean showsDroneNetwork(Minecraft mc) {
        if (mc.player == null) return false;

        ItemStack held = mc.player.getMainHandItem();
        return ModItems.DRONE.typeOf(held) != null
                || held.is(ModItems.DRONE_LINKER.get())
                || held.is(ModBlocks.DRONE_CRATE_PROVIDER.get().asItem())
                || held.is(ModBlocks.DRONE_CRATE_REQUESTER.get().asItem())
                || held.is(ModBlocks.DRONE_DOCK.get().asItem())
                || held.is(ModBlocks.DRONE_WAYPOINT.get().asItem())
                || held.is(ModBlocks.DRONE_WAYPOINT_REQUEST.get().asItem());
    }
}
