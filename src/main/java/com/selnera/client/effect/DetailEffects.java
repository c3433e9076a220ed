package com.selnera.client.effect;

import com.selnera.client.particle.CasingParticles;
import com.selnera.client.particle.DebrisParticles;
import com.selnera.client.particle.DisintegrationParticles;
import com.selnera.client.particle.ParticleExSmoke;
import com.selnera.client.particle.ParticleRocketFlame;
import com.selnera.client.particle.PlasmaBlastClient;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.particle.EffectKinds;
import com.selnera.particle.helper.CasingCreator;
import com.selnera.particle.helper.ExplosionSmallCreator;
import com.selnera.particle.helper.HbmEffectNT;
import com.selnera.sound.ModSounds;

import dev.golem.core.client.Sounds;
import dev.golem.core.render.Particles;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Client side of the detailed effect packets: the fields a layout decoded go straight to the
 * particles. Every method returns silently when no client level is loaded.
 */
public final class DetailEffects {
    /** Blocks a sound travels a tick. */
    private static final double SOUND_SPEED = 8.575;

    private DetailEffects() {}

    private static ClientLevel level() {
        return Minecraft.getInstance().level;
    }

    /** A gun's muzzle smoke: {@code puffs} puffs drifting out from the muzzle, spread by {@code size}. */
    public static void muzzleBlast(double x, double y, double z, float size, int puffs) {
        ClientLevel level = level();
        if (level == null) return;
        RandomSource rand = level.getRandom();
        for (int i = 0; i < puffs; i++) {
            Particles.add(new ParticleExSmoke(level, x, y, z).setMotion(rand.nextGaussian() * 0.05 * size,
                    Math.abs(rand.nextGaussian()) * 0.05 * size, rand.nextGaussian() * 0.05 * size));
        }
        level.addParticle(ParticleTypes.FLAME, x, y, z, 0, 0, 0);
    }

    public static void gunCasing(double x, double y, double z, double mX, double mY, double mZ, float yaw, float pitch,
                                 float mPitch, float mYaw, String casing, boolean smoking, int smokeLife, double smokeLift,
                                 int nodeLife, boolean legacy) {
        CasingParticles.spawn(new CasingCreator.Event(x, y, z, mX, mY, mZ, yaw, pitch, mPitch, mYaw, casing, smoking, smokeLife,
                smokeLift, nodeLife, true, legacy));
    }

    public static void casing(double x, double y, double z, double mX, double mY, double mZ, float yaw, float pitch,
                              float mPitch, float mYaw, String casing, boolean smoking, int smokeLife, double smokeLift,
                              int nodeLife) {
        CasingParticles.spawn(new CasingCreator.Event(x, y, z, mX, mY, mZ, yaw, pitch, mPitch, mYaw, casing, smoking, smokeLife,
                smokeLift, nodeLife, false, false));
    }

    /**
     * A small explosion: a bang heard late by the distance (near or far sound by 80 blocks), flame
     * clouds flung mostly upward, and {@code debris} fragments of the ground below thrown out.
     */
    public static void explosionSmall(double x, double y, double z, int cloudCount, float cloudScale, float cloudSpeedMult,
                                      int debris) {
        ClientLevel level = level();
        if (level == null) return;
        RandomSource rand = level.getRandom();
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            double distance = Math.sqrt(player.distanceToSqr(x, y, z));
            if (distance <= ExplosionSmallCreator.RANGE) {
                SoundEvent sound = (distance <= 80 ? ModSounds.EXPLOSION_SMALL_NEAR : ModSounds.EXPLOSION_SMALL_FAR).get();
                Sounds.playDelayed(new ExplosionSmallCreator.PositionalSound(sound, x, y, z), (int) (distance / SOUND_SPEED));
            }
        }
        for (int i = 0; i < cloudCount; i++) {
            Particles.add(new ParticleRocketFlame(level, x, y, z).setScale(cloudScale)
                    .setMotion(rand.nextGaussian() * 0.5 * cloudSpeedMult, rand.nextDouble() * 3.0 * cloudSpeedMult,
                            rand.nextGaussian() * 0.5 * cloudSpeedMult)
                    .setMaxAge(70 + rand.nextInt(20)));
        }
        int below = (int) Math.floor(y) - 1;
        for (int i = 0; i < debris; i++) {
            Vec3 motion = new Vec3(0.5 + rand.nextDouble() * 0.5, 0, 0)
                    .zRot((float) -Math.toRadians(45 + rand.nextFloat() * 25)).yRot((float) (rand.nextDouble() * Math.PI * 2));
            DebrisParticles.add(level, rand, x, y, z, (int) Math.floor(x), below, (int) Math.floor(z), 1, 2,
                    motion.x, motion.y, motion.z);
        }
    }

    /**
     * A plain explosion of {@code size}: the vanilla bang and blast, and a puff of smoke over each of
     * the {@code blocksCount} blocks it broke, whose packed positions lie at {@code dataAddress}.
     */
    public static void explosionStandard(float x, float y, float z, float size, Object baseObject, long dataAddress,
                                         int blocksCount) {
        ClientLevel level = level();
        if (level == null) return;
        RandomSource rand = level.getRandom();
        level.playLocalSound(x, y, z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F,
                (1.0F + (rand.nextFloat() - rand.nextFloat()) * 0.2F) * 0.7F, false);
        level.addParticle(size >= 2.0F ? ParticleTypes.EXPLOSION_EMITTER : ParticleTypes.EXPLOSION, x, y, z, 1.0, 0.0, 0.0);
        for (int i = 0; i < blocksCount; i++) {
            BlockPos pos = BlockPos.of(UnsafeHolder.U.getLong(baseObject, dataAddress + ((long) i << 3)));
            double px = pos.getX() + rand.nextDouble(), py = pos.getY() + rand.nextDouble(), pz = pos.getZ() + rand.nextDouble();
            double dx = px - x, dy = py - y, dz = pz - z;
            double length = Math.max(1.0E-4, Math.sqrt(dx * dx + dy * dy + dz * dz));
            double speed = 0.5 / (length / size + 0.1) * (rand.nextDouble() * rand.nextDouble() + 0.3);
            level.addParticle(ParticleTypes.POOF, px, py, pz, dx / length * speed, dy / length * speed, dz / length * speed);
            level.addParticle(ParticleTypes.SMOKE, px, py, pz, dx / length * speed, dy / length * speed, dz / length * speed);
        }
    }

    /** A sick entity throws up {@code count} bits of the mode's stuff. */
    public static void vomit(int entityId, EffectKinds.VomitMode mode, int count) {
        CompoundTag data = new CompoundTag();
        data.putInt("entity", entityId);
        data.putString("mode", mode.name().toLowerCase(Locale.ROOT));
        data.putInt("count", count);
        atEntity(HbmEffectNT.Vomit, entityId, data);
    }

    /** An entity sweats {@code amount} specks of the block with the registry id {@code block}. */
    public static void sweat(int entity, int block, int amount) {
        CompoundTag data = new CompoundTag();
        data.putInt("entity", entity);
        data.putInt("block", block);
        data.putInt("count", amount);
        atEntity(HbmEffectNT.Sweat, entity, data);
    }

    private static void atEntity(HbmEffectNT effect, int entityId, CompoundTag data) {
        ClientLevel level = level();
        if (level == null) return;
        Entity entity = level.getEntity(entityId);
        if (entity != null) effect.summonParticle(level, entity.getX(), entity.getY(), entity.getZ(), data);
    }

    /** The entity's bones burst off it, flung {@code force} times as fast as usual. */
    public static void skeletonGib(int entityId, float force) {
        ClientLevel level = level();
        if (level == null) return;
        DisintegrationParticles.skeleton(level, level.getRandom(), 0, 0, 0, entityId, 1.0F, true, force);
    }

    /** The entity is stripped to its skeleton, lit at {@code brightness}. */
    public static void skeletonize(int entityId, float brightness) {
        ClientLevel level = level();
        if (level == null) return;
        DisintegrationParticles.skeleton(level, level.getRandom(), 0, 0, 0, entityId, brightness, false);
    }

    public static void giblets(double x, double y, double z, int entityId, EffectKinds.GibletType gibType, int countDivisor) {
        ClientLevel level = level();
        if (level == null) return;
        DisintegrationParticles.giblets(level, level.getRandom(), x, y, z, entityId, gibType.ordinal(), countDivisor);
    }

    /** The entity crumbles: {@code count} flakes of ash, {@code scale} times the usual size, rise off its body. */
    public static void ashes(int entityId, int count, float scale) {
        ClientLevel level = level();
        if (level == null) return;
        Entity entity = level.getEntity(entityId);
        if (entity == null) return;
        RandomSource rand = level.getRandom();
        var box = entity.getBoundingBox();
        for (int i = 0; i < count; i++) {
            double px = box.minX + rand.nextDouble() * (box.maxX - box.minX);
            double py = box.minY + rand.nextDouble() * (box.maxY - box.minY);
            double pz = box.minZ + rand.nextDouble() * (box.maxZ - box.minZ);
            level.addParticle(ParticleTypes.ASH, px, py, pz, rand.nextGaussian() * 0.02 * scale, 0.02 * scale,
                    rand.nextGaussian() * 0.02 * scale);
        }
    }

    public static void haze(double x, double y, double z) {
        ClientLevel level = level();
        if (level != null) HbmEffectNT.Haze.summonParticle(level, x, y, z, new CompoundTag());
    }

    /** Plays the local player's hurt tilt with the given timing. */
    public static void properJolt(int time, int maxTime) {
        CompoundTag data = new CompoundTag();
        data.putInt("time", time);
        data.putInt("maxTime", maxTime);
        ClientLevel level = level();
        if (level != null) HbmEffectNT.ProperJolt.summonParticle(level, 0, 0, 0, data);
    }

    public static void plasmaBlast(double x, double y, double z, float r, float g, float b, float pitch, float yaw, float scale) {
        ClientLevel level = level();
        if (level != null) PlasmaBlastClient.spawn(level, x, y, z, r, g, b, pitch, yaw, scale);
    }
}
