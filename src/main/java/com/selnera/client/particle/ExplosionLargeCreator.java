/*
 * Spawns a large explosion effect on the client from an NBT payload in which every setting has a
 * default. For a local player within sound range, it plays a near or far sound whose delay grows
 * with distance. It then adds rocket-flame cloud particles with random motion and hands each
 * debris piece to DebrisParticles, along with a launch vector tilted upward and turned to a random
 * yaw. The cloud and debris counts default to zero, so an empty payload only plays the sound, and
 * only when a player is within the default range of 200.
 */
package com.selnera.client.particle;

import com.selnera.particle.helper.ExplosionSmallCreator;
import com.selnera.sound.ModSounds;

import dev.golem.core.client.Sounds;
import dev.golem.core.data.Tags;
import dev.golem.core.render.Particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Large explosion effect. Plays a near/far sound delayed by distance, then spawns rocket-flame
 * clouds and block debris thrown out at a random elevation and yaw.
 */
public class ExplosionLargeCreator implements IParticleCreator {

    /**
     * Elevation is MIN_ELEVATION plus nextFloat() times ELEVATION_SPREAD, which gives degrees in
     * [45, 70).
     */
    private static final double MIN_ELEVATION   = 45.0;
    private static final double ELEVATION_SPREAD = 25.0;

    @Override
    public void makeParticle(ClientLevel level, Player player, RandomSource rand,
                             double x, double y, double z, CompoundTag data) {
        int cloudCount              = Tags.getIntOr(data,   "cloudCount",          0);
        float cloudScale            = Tags.getFloatOr(data, "cloudScale",          1.0F);
        float cloudSpeedMult        = Tags.getFloatOr(data, "cloudSpeedMult",      1.0F);
        int debrisCount             = Tags.getIntOr(data,   "debrisCount",         0);
        int debrisSize              = Tags.getIntOr(data,   "debrisSize",          0);
        int debrisRetry             = Tags.getIntOr(data,   "debrisRetry",         0);
        float debrisVelocity        = Tags.getFloatOr(data, "debrisVelocity",      1.0F);
        float debrisHDev            = Tags.getFloatOr(data, "debrisHorizontalDeviation", 1.0F);
        float debrisVOff            = Tags.getFloatOr(data, "debrisVerticalOffset", -2.0F);
        float soundRange            = Tags.getFloatOr(data, "soundRange",          200.0F);

        // The player can be null, and then no sound plays, but clouds and debris still spawn.
        if (player != null) {
            float distance = (float) Math.sqrt(player.distanceToSqr(x, y, z));
            if (distance <= soundRange) {
                // The near sound covers the inner 40% of the range; with the default range of 200
                // that is 80 blocks or less, and the far sound covers 80 to 200.
                SoundEvent sound = distance <= soundRange * 0.40F
                        ? ModSounds.EXPLOSION_LARGE_NEAR.get()
                        : ModSounds.EXPLOSION_LARGE_FAR.get();
                // The delay is distance / 8.575 truncated to an int, so at 100 blocks it is 11 and
                // at 5 blocks it is 0.
                Sounds.playDelayed(new ExplosionSmallCreator.PositionalSound(sound, x, y, z), (int) (distance / 8.575));
            }
        }

        for (int i = 0; i < cloudCount; i++) {
            ParticleRocketFlame flame = new ParticleRocketFlame(level, x, y, z);
            flame.setScale(cloudScale);
            // Horizontal speed is Gaussian around zero, but vertical speed is only upward, in [0,
            // 3). All three axes scale by cloudSpeedMult.
            flame.setMotion(rand.nextGaussian() * 0.5 * cloudSpeedMult,
                    rand.nextDouble() * 3.0 * cloudSpeedMult,
                    rand.nextGaussian() * 0.5 * cloudSpeedMult);
            // Lifetime falls in 70 to 89.
            flame.setMaxAge(70 + rand.nextInt(20));
            Particles.add(flame);
        }

        for (int i = 0; i < debrisCount; i++) {
            double oX = rand.nextGaussian() * debrisHDev;
            double oZ = rand.nextGaussian() * debrisHDev;
            // floor(v + 0.5) rounds to the nearest block coordinate, so 3.6 gives 4 and 3.4 gives
            // 3. With the default vertical offset of -2 the chosen cell sits about two blocks
            // below the centre.
            int cX = (int) Math.floor(x + oX + 0.5);
            int cY = (int) Math.floor(y + debrisVOff + 0.5);
            int cZ = (int) Math.floor(z + oZ + 0.5);

            // Rotate the +X velocity by a random elevation in [45, 70), then a random yaw.
            Vec3 motion = new Vec3(debrisVelocity, 0.0, 0.0)
                    .zRot((float) -Math.toRadians(MIN_ELEVATION + rand.nextFloat() * ELEVATION_SPREAD))
                    .yRot((float) (rand.nextDouble() * Math.PI * 2.0));

            // Each debris piece starts at the explosion centre, while cX/cY/cZ name the jittered
            // cell that DebrisParticles receives together with size and retry count.
            DebrisParticles.add(level, rand, x, y, z, cX, cY, cZ, debrisSize, debrisRetry,
                    motion.x, motion.y, motion.z);
        }
    }
}
