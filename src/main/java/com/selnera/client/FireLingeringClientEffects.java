package com.selnera.client;

import com.selnera.client.particle.FlameCreator;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

/**
 * Client-only flame effect for lingering fire.
 */
public final class FireLingeringClientEffects {
    private FireLingeringClientEffects() {}

    /** Spawns the flame effect at {@code (x,y,z)} for {@code meta}; does nothing off the client level. */
    public static void flame(Level level, double x, double y, double z, int meta) {
        if (level instanceof ClientLevel clientLevel) {
            FlameCreator.composeEffectClient(clientLevel, x, y, z, meta);
        }
    }
}
