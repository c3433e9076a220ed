/*
 * Draws a RadiationFogEffect through BillboardVisual, with one textured, lit model shared by all
 * fog visuals. Every frame it derives alpha and height from the effect's age.
 */
package com.selnera.client.particle;

import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.util.LightCoordsUtil;

/** Draws radiation fog: a wide greenish quad that rises slowly and fades in and out again. */
public final class RadiationFogVisual extends BillboardVisual<RadiationFogEffect> {
    private static Model model;

    RadiationFogVisual(VisualizationContext context, RadiationFogEffect effect, float partialTick) {
        super(context, effect, initModels(), partialTick);
    }

    public static Model initModels() {
        // The model is built on first use and reused by every later instance.
        if (model == null) model = ParticleModels.texturedLit(RegistryUtil.id("textures/particle/fog.png"));
        return model;
    }

    @Override
    protected void frame(float partialTick) {
        float time = effect.age + partialTick;
        // The sine of the clamped life fraction rises from 0 to a peak and back to 0. With maxAge
        // 120: time 30 gives 0.15·sin(π/4) ≈ 0.106, and time 60 gives the peak 0.15. Clamping at 1
        // keeps alpha at 0, not negative, past maxAge.
        float alpha = 0.15F * (float) Math.sin(Math.min(1.0F, time / effect.maxAge) * Math.PI);
        // The fog rises 0.005 blocks per tick, so it climbs 0.6 blocks over 120 ticks. It is lit
        // full bright whatever the light around it.
        write(effect.x, effect.y + time * 0.005, effect.z, 7.0F, argb(alpha, 0.85F, 0.9F, 0.5F), LightCoordsUtil.FULL_BRIGHT);
    }
}
