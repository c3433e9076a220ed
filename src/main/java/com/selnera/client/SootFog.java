package com.selnera.client;

import com.selnera.data.RadiationData;
import com.selnera.handler.pollution.PollutionHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.fog.FogData;

import org.joml.Vector4f;

/** Client-side fog thickening and darkening from soot pollution */
public final class SootFog {
    /** Per-tick step used to ease the rendered soot toward the synced value */
    private static final float STEP        = 0.05F;
    /**
     * Grey that the fog color is blended toward, applied equally to red, green and blue.
     */
    private static final float SOOT_COLOR  = 0.15F;

    private static float synced;
    private static float rendered;

    private SootFog() {}

    public static void receive(float soot) {
        synced = soot;
    }

    /** Called every client tick; resets when no level is loaded */
    public static void clientTick() {
        if (Minecraft.getInstance().level == null) {
            synced = 0;
            rendered = 0;
            return;
        }
        // Snaps to the target once within one step so the eased value lands exactly instead of
        // oscillating around it.
        if (Math.abs(rendered - synced) < STEP) rendered = synced;
        else rendered += rendered < synced ? STEP : -STEP;
    }

    /**
     * Shortens the fog and blends its color toward soot grey based on the soot above the threshold.
     */
    public static void apply(FogData fog, boolean atmospheric, int renderDistanceChunks) {
        float diff = (float) (rendered - PollutionHandler.fogThreshold());
        if (diff <= 0 || !(boolean) RadiationData.ENABLE_SOOT_FOG.get()) return;
        float divisor = RadiationData.SOOT_FOG_DIVISOR.get().floatValue();

        if (atmospheric) {
            fog.environmentalStart = 0;
            // Fog end shrinks with excess soot; with diff equal to divisor and 12 chunks, end is
            // 192 / 6 = 32 blocks.
            fog.environmentalEnd = renderDistanceChunks * 16 / (1.0F + diff * 5.0F / divisor);
        }

        // Blend weight saturates at full soot grey once the excess reaches the divisor.
        float interp = Math.min(diff / divisor, 1.0F);

        Vector4f color = fog.color;
        color.set(color.x * (1 - interp) + SOOT_COLOR * interp,
                color.y * (1 - interp) + SOOT_COLOR * interp,
                color.z * (1 - interp) + SOOT_COLOR * interp, color.w);
    }
}
