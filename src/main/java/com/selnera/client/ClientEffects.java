package com.selnera.client;

import com.selnera.client.particle.ContrailVisuals;
import com.selnera.client.particle.DebrisVisuals;
import com.selnera.client.particle.ParticleGasCloud;
import com.selnera.client.particle.ParticleResources;
import com.selnera.client.particle.ParticleRocketFlame;
import com.selnera.client.particle.RadFogVisuals;
import com.selnera.client.particle.RocketFlameVisuals;
import com.selnera.particle.helper.HbmEffectNT;

import dev.golem.core.client.ClientTicks;
import dev.golem.core.render.Particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Client effects spawned straight from packets and entities: flames, exhaust, dust and smoke. Every
 * spawner does nothing on a level that isn't a client level.
 */
public final class ClientEffects {

    private ClientEffects() {}

    /** Sets up the instanced particle resources and ages the effects they draw every tick. */
    public static void install() {
        ParticleResources.initialize();
        ClientTicks.onEndTick(() -> {
            RocketFlameVisuals.tick();
            RadFogVisuals.tick();
            ContrailVisuals.tick();
            DebrisVisuals.tick();
        });
    }

    /** Runs the effect's handler; a radius other than 0 is passed as its "scale". */
    public static void spawn(HbmEffectNT effect, Level level, double x, double y, double z, float radius) {
        CompoundTag data = new CompoundTag();
        if (radius != 0) data.putFloat("scale", radius);
        effect.summonParticle(level, x, y, z, data);
    }

    /** A short-lived tongue of burning gas, moving at (mx, my, mz). */
    public static void spawnGasFlame(Level level, double x, double y, double z, double mx, double my, double mz, float scale) {
        if (!(level instanceof ClientLevel client)) return;
        Particles.add(new ParticleRocketFlame(client, x, y, z).setScale(scale * 0.2F).setMotion(mx, my, mz)
                .setMaxAge(20 + client.getRandom().nextInt(10)).setCustomColor(0.3F, 0.3F, 0.3F));
    }

    /**
     * The exhaust of the player with that entity id: 0 the DNS suit's, 1 the BJ suit's, 2 a
     * regular jetpack's (downward), 3 a vectored jetpack's (against the view).
     */
    public static void spawnJetpackPlume(Level level, int player, int variant) {
        CompoundTag data = new CompoundTag();
        data.putInt("player", player);
        HbmEffectNT effect = switch (variant) {
            case 0 -> HbmEffectNT.Jetpack_DNS;
            case 1 -> HbmEffectNT.Jetpack_BJ;
            default -> HbmEffectNT.Jetpack;
        };
        if (variant == 3) data.putInt("mode", 1);
        effect.summonParticle(level, 0, 0, 0, data);
    }

    public static void spawnRocketFlame(Level level, double x, double y, double z, float scale, double mx, double my, double mz,
                                        int maxAge) {
        if (!(level instanceof ClientLevel client)) return;
        Particles.add(new ParticleRocketFlame(client, x, y, z).setScale(scale).setMotion(mx, my, mz).setMaxAge(maxAge));
    }

    /**
     * Exhaust in air of the given pressure (1 at sea level): the thinner the air, the wider the
     * plume spreads, up to four times at a sixteenth of it.
     */
    public static void spawnRocketFlameInAir(Level level, double x, double y, double z, float scale, double mx, double my,
                                             double mz, int maxAge, double pressure) {
        float spread = (float) Math.min(4.0, 1.0 / Math.sqrt(Math.max(pressure, 0.0625)));
        spawnRocketFlame(level, x, y, z, scale * spread, mx, my, mz, maxAge);
    }

    public static void spawnBlockDust(Level level, double x, double y, double z, double mx, double my, double mz, BlockState state) {
        if (!(level instanceof ClientLevel client)) return;
        client.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, state), x, y, z, mx, my, mz);
    }

    /** A flat ring of {@code count} smoke puffs flying out at {@code strength}. */
    public static void spawnSmokeShock(Level level, double x, double y, double z, int count, double strength) {
        CompoundTag data = new CompoundTag();
        data.putInt("count", count);
        data.putDouble("strength", strength);
        HbmEffectNT.Smoke_Shock.summonParticle(level, x, y, z, data);
    }

    /** A puff of the colour (0xRRGGBB) rising out of a mist. */
    public static void mistTower(Level level, double x, double y, double z, int color) {
        if (!(level instanceof ClientLevel client)) return;
        ParticleGasCloud cloud = new ParticleGasCloud(client, x, y, z, 0.0, 0.05, 0.0);
        cloud.reveal((color >> 16 & 0xFF) / 255F, (color >> 8 & 0xFF) / 255F, (color & 0xFF) / 255F);
        Particles.add(cloud);
    }
}
