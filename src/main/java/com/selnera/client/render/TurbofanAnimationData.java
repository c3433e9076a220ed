/*
 * Gathers constants shared by the turbofan renderers: mesh, main texture, cold and hot rear
 * textures, group names, centre and rotor pivot points, and angle conversion factors. It also
 * holds a transform chain built once for the rotor and a linear interpolation helper for per-tick
 * values.
 */
package com.selnera.client.render;

import com.selnera.client.render.flywheel.ChainInstance;
import com.selnera.main.ResourceManager;
import com.selnera.render.loader.HFRWavefrontObject;

import net.minecraft.resources.Identifier;

/**
 * Shared drawing and animation data for the turbofan renderers.
 */
public final class TurbofanAnimationData {

    public static final HFRWavefrontObject MESH = ResourceManager.turbofan;
    public static final Identifier MAIN_TEXTURE = ResourceManager.turbofan_tex;
    public static final Identifier COLD_REAR_TEXTURE = ResourceManager.turbofan_back_tex;
    public static final Identifier HOT_REAR_TEXTURE = ResourceManager.turbofan_afterburner_tex;

    public static final String CASING_GROUP = "Body";
    public static final String ROTOR_GROUP = "Blades";
    public static final String REAR_GROUP = "Afterburner";

    public static final float CENTER_X = 0.5F;
    public static final float CENTER_Y = 0.0F;
    public static final float CENTER_Z = 0.5F;
    public static final float PIVOT_X = 0.0F;
    public static final float PIVOT_Y = 1.5F;
    /**
     * The rotor chain moves to this pivot, rotates about Z, then moves back, so the blades turn
     * about (0, 1.5, 0) rather than the origin.
     */
    public static final float PIVOT_Z = 0.0F;

    public static final int NORTH_REFERENCE_YAW = 90;
    public static final float DEGREES_TO_RADIANS = (float) (Math.PI / 180.0F);
    /**
     * Converts degrees to radians with the sign flipped; e.g. 90 becomes about -1.571.
     */
    public static final float ROTOR_RADIANS_PER_DEGREE = -DEGREES_TO_RADIANS;

    /**
     * Baked once.
     */
    public static final ChainInstance.Chain[] ROTOR_CHAINS = {
            new ChainInstance.Chain()
                    .translate(PIVOT_X, PIVOT_Y, PIVOT_Z)
                    .rotateZ(0, ROTOR_RADIANS_PER_DEGREE)
                    .translate(-PIVOT_X, -PIVOT_Y, -PIVOT_Z)
                    .end()
    };

    private TurbofanAnimationData() {
    }

    /**
     * Linear blend without clamping: partialTicks 0 gives last and 1 gives current; e.g. last 10,
     * current 20, 0.25 gives 12.5.
     */
    public static float interpolate(float last, float current, float partialTicks) {
        return last + (current - last) * partialTicks;
    }
}
