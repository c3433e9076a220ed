package com.selnera.client;

import com.selnera.api.environment.Environment;
import com.selnera.entity.missile.Missile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

/**
 * Client-side exhaust plume of a missile: a chain of flame puffs along the exhaust ray,
 * spawned only where they are within range of the viewer.
 */
public final class MissileExhaustEffects {

    private MissileExhaustEffects() {
    }

    /** Spawns puffs back along the exhaust vector (sx, sy, sz) from the given position. */
    public static void plume(Level level, double x, double y, double z,
                             double sx, double sy, double sz, float scale,
                             double vx, double vy, double vz) {
        // No local player means no viewer to measure range against, for example before joining.
        LocalPlayer viewer = Minecraft.getInstance().player;
        if (viewer == null) return;
        final double eyeX = viewer.getX();
        final double eyeY = viewer.getEyeY();
        final double eyeZ = viewer.getZ();

        // The exhaust length sets both the puff count and how far back the first puff sits.
        final double lengthSq = sx * sx + sy * sy + sz * sz;
        final double length = Math.sqrt(lengthSq);
        // unit vector pointing back along the exhaust; zero for a degenerate vector
        final double dirX = lengthSq < 1.0E-8 ? 0.0 : -sx / length;
        final double dirY = lengthSq < 1.0E-8 ? 0.0 : -sy / length;
        final double dirZ = lengthSq < 1.0E-8 ? 0.0 : -sz / length;

        // ambient pressure, computed once the first puff is within range
        double ambient = Double.NaN;

        // Puffs are spaced one block apart from the far end toward the origin. For length 5,
        // i=0..4 gives offsets 5,4,3,2,1.
        final int puffs = Missile.puffCount(length);
        for (int i = 0; i < puffs; i++) {
            final double back = length - i;
            final double px = x + dirX * back;
            final double py = y + dirY * back;
            final double pz = z + dirZ * back;
            // Puffs out of range of the viewer are skipped before any pressure lookup or spawn
            // happens.
            if (!Missile.withinExhaustRange(px - eyeX, py - eyeY, pz - eyeZ)) continue;
            // The pressure is fetched lazily at most once per call. If no puff is in range, it is
            // never queried.
            if (Double.isNaN(ambient)) ambient = Environment.particlePressure(level);
            ClientEffects.spawnRocketFlameInAir(level, px, py, pz, scale, vx, vy, vz,
                    60 + level.getRandom().nextInt(20), ambient);
        }
    }
}
