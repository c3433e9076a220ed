package com.selnera.client;

import com.selnera.client.particle.FlameCreator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Client-only flame trail for flamethrower bullets, spawned slightly below the bullet.
 */
public final class FlamerTrailClientEffects {
    private FlamerTrailClientEffects() {}

    /** Spawns the trailing flame; skipped when there is no local player or the bullet is
     *  100 blocks or more away from it. */
    public static void trail(Entity bullet, int meta) {
        if (bullet.level() instanceof ClientLevel clientLevel) {
            LocalPlayer me = Minecraft.getInstance().player;
            if (me == null || me.distanceTo(bullet) >= 100F) return;
            // The flame sits 0.125 blocks below the bullet's position.
            FlameCreator.composeEffectClient(
                clientLevel,
                bullet.getX(), bullet.getY() - 0.125, bullet.getZ(),
                meta
            );
        }
    }
}
