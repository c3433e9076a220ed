package com.selnera.client.particle;

import com.selnera.client.effect.BurstEffects;
import com.selnera.particle.MukeWaveParticle;
import com.selnera.particle.helper.HbmEffectNT;

import dev.golem.core.data.Tags;
import dev.golem.core.render.Particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** Client side of the mini-nuke effects: the full and the tiny mushroom and the ufo's blast. */
public final class MukeParticles {

    private MukeParticles() {}

    public static void register() {
        HbmEffectNT.Muke.setHandler(MukeParticles::spawnMuke);
        HbmEffectNT.TinyTot.setHandler(MukeParticles::spawnTinyTot);
        HbmEffectNT.Ufo.setHandler(MukeParticles::spawnUfo);
    }

    /** Flash, shockwave and a shaken view; "balefire" turns the flash green. */
    public static void spawnMuke(Level level, double x, double y, double z, CompoundTag data) {
        if (level instanceof ClientLevel) BurstEffects.mukeFull(x, y, z, Tags.getBooleanOr(data, "balefire", false));
    }

    /** Shockwave, a small mushroom cloud and a shaken view. */
    public static void spawnTinyTot(Level level, double x, double y, double z, CompoundTag data) {
        if (level instanceof ClientLevel) BurstEffects.mukeTiny(x, y, z);
    }

    /** Only the shockwave, without the cloud or the shaken view. */
    public static void spawnUfo(Level level, double x, double y, double z, CompoundTag data) {
        if (level instanceof ClientLevel client) Particles.add(new MukeWaveParticle(client, x, y, z));
    }
}
