/*
 * Keeps the list of live fallout rain visuals as a copy-on-write array and feeds them frames. add
 * and remove are synchronized and swap in a new copy of the volatile array, so ready and capture
 * iterate a stable snapshot without locking. capture decides for each visual whether its entity is
 * in range, then publishes either a fresh FalloutRainColumns frame or null.
 * FalloutRainVisual.frame then turns that into instances.
 */
package com.selnera.client.render.flywheel;

import com.selnera.client.render.FalloutRainColumns;
import com.selnera.client.render.FalloutRenderer;
import com.selnera.entity.effect.FalloutRainEntity;

import java.util.Arrays;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Prepares fallout rain frame data for the active Flywheel entity visuals. */
public final class FalloutRainVisuals {
    private static volatile FalloutRainVisual[] active = new FalloutRainVisual[0];

    private FalloutRainVisuals() {
    }

    /**
     * Appends without checking for duplicates.
     */
    static synchronized void add(FalloutRainVisual visual) {
        FalloutRainVisual[] current = active;
        FalloutRainVisual[] next = Arrays.copyOf(current, current.length + 1);
        next[current.length] = visual;
        active = next;
    }

    /**
     * Drops only the first matching entry and leaves the array unchanged when the visual is
     * absent.
     */
    static synchronized void remove(FalloutRainVisual visual) {
        FalloutRainVisual[] current = active;
        for (int i = 0; i < current.length; i++) {
            if (current[i] != visual) {
                continue;
            }
            // Copies the entries before and after index i, so removing index 1 from [a, b, c]
            // gives [a, c].
            FalloutRainVisual[] next = new FalloutRainVisual[current.length - 1];
            System.arraycopy(current, 0, next, 0, i);
            System.arraycopy(current, i + 1, next, i, next.length - i);
            active = next;
            return;
        }
    }

    /** Whether a visual of the given entity currently has a captured frame. */
    public static boolean ready(FalloutRainEntity entity) {
        for (FalloutRainVisual visual : active) {
            if (visual.entity() == entity && visual.hasFrame()) {
                return true;
            }
        }
        return false;
    }

    /** Captures a frame for each visual in range of the camera and clears it for the others. */
    public static void capture(Camera camera, DeltaTracker deltaTracker, ClientLevel level) {
        Vec3 cameraPosition = camera.position();
        for (FalloutRainVisual visual : active) {
            FalloutRainEntity entity = visual.entity();
            // Removed entities, entities in another level and those outside render distance get a
            // null frame, which hides their rain.
            if (entity.isRemoved() || entity.level() != level
                    || !FalloutRenderer.withinRenderDistance(entity, cameraPosition.x, cameraPosition.y, cameraPosition.z)) {
                visual.publishFrame(null);
                continue;
            }
            // The flag passed is false when the tick rate manager freezes this entity.
            float partialTick = deltaTracker.getGameTimeDeltaPartialTick(!level.tickRateManager().isEntityFrozen(entity));
            double entityX = Mth.lerp(partialTick, entity.xOld, entity.getX());
            double entityY = Mth.lerp(partialTick, entity.yOld, entity.getY());
            double entityZ = Mth.lerp(partialTick, entity.zOld, entity.getZ());
            double dx = cameraPosition.x - entityX;
            double dy = cameraPosition.y - entityY;
            double dz = cameraPosition.z - entityZ;
            // The camera must also lie within the entity's scale of its interpolated position,
            // compared as squares: a scale of 100 allows a squared distance up to 10000.
            if (dx * dx + dy * dy + dz * dz > (double) entity.getScale() * entity.getScale()) {
                visual.publishFrame(null);
                continue;
            }
            visual.publishFrame(FalloutRainColumns.capture(
                    level, entityX, entityY, entityZ, cameraPosition, entity.tickCount + partialTick));
        }
    }
}
