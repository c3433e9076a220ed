package com.selnera.client;

import com.selnera.entity.effect.EntityNukeTorex;
import com.selnera.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * The nuke torex's client side: its sky flash, the distance-gated detonation sound and the biome humidity.
 */
public final class TorexClientEffects {

    private TorexClientEffects() {
    }

    public static void skyFlash(Level level) {
        if (level instanceof ClientLevel client) {
            // Only a client level has a sky flash; on a server level this does nothing.
            client.setSkyFlashTime(2);
        }
    }

    /**
     * @return true once the nearby detonation sound has been played
     */
    public static boolean tryPlayDetonationSound(EntityNukeTorex torex) {
        // Returns false with no local player so the caller can retry on a later tick.
        Player me = Minecraft.getInstance().player;
        if (me == null) return false;
        // The audible radius grows with the entity's age.
        if (me.distanceTo(torex) < (torex.tickCount * 1.5 + 1.0) * 1.5) {
            // Volume 10000 keeps the sound audible across the whole gated radius; the caller
            // decides whether to call again after true.
            torex.level().playLocalSound(torex.getX(), torex.getY(), torex.getZ(), ModSounds.NUCLEAR_EXPLOSION.get(), SoundSource.HOSTILE, 10000F, 1.0F, false);
            return true;
        }
        return false;
    }

    public static float humidity(EntityNukeTorex torex) {
        BlockPos pos = torex.blockPosition();
        Biome biome = torex.level().getBiome(pos).value();
        // Only two humidity values exist: 0.5 for biomes with precipitation, 0 otherwise.
        return biome.hasPrecipitation() ? 0.5F : 0.0F;
    }
}
