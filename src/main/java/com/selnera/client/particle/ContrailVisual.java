/*
 * Turns a contrail puff's age into size and alpha each frame, using one textured, lit quad model
 * shared by all puffs.
 */
package com.selnera.client.particle;

import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.util.LightCoordsUtil;

/** Draws a contrail puff: it doubles in size over its life while its alpha falls from 0.5 to 0. */
public final class ContrailVisual extends BillboardVisual<ContrailEffect> {
    private static Model model;

    ContrailVisual(VisualizationContext context, ContrailEffect effect, float partialTick) {
        super(context, effect, initModels(), partialTick);
    }

    public static Model initModels() {
        // Built on first use, then shared by every puff.
        if (model == null) model = ParticleModels.texturedLit(RegistryUtil.id("textures/particle/contrail.png"));
        return model;
    }

    @Override
    protected void frame(float partialTick) {
        // With maxAge 40, age 10 and partial tick 0.5, life is 0.2625, size scale × 1.2625 and
        // alpha 0.369, written as 94; capping life at 1 keeps alpha from going negative.
        float life = Math.min(1.0F, (effect.age + partialTick) / effect.maxAge);
        write(effect.x, effect.y, effect.z, effect.scale * (1.0F + life), argb(0.5F * (1.0F - life), effect.r, effect.g, effect.b),
                LightCoordsUtil.FULL_BRIGHT);
    }
}
