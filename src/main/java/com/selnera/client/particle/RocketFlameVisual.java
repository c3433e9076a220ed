/*
 * Draws a RocketFlameEffect through BillboardVisual with one shared textured, lit model. Each
 * frame it derives size, colour, alpha and light from the effect's life fraction and interpolated
 * position.
 */
package com.selnera.client.particle;

import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.util.LightCoordsUtil;

/** Draws a rocket flame puff: bright at first, then smoke of its colour that doubles in size and fades out. */
public final class RocketFlameVisual extends BillboardVisual<RocketFlameEffect> {
    private static Model model;

    RocketFlameVisual(VisualizationContext context, RocketFlameEffect effect, float partialTick) {
        super(context, effect, initModels(), partialTick);
    }

    public static Model initModels() {
        if (model == null) model = ParticleModels.texturedLit(RegistryUtil.id("textures/particle/rocket_flame.png"));
        return model;
    }

    @Override
    protected void frame(float partialTick) {
        float life = Math.min(1.0F, (effect.age + partialTick) / effect.maxAge);
        // heat falls from 1 to 0 over the first 15% of life and stays 0 after that. Life 0.075
        // gives heat 0.5; life 0.3 gives heat 0.
        float heat = Math.max(0.0F, 1.0F - life / 0.15F);
        double x = effect.xo + (effect.x - effect.xo) * partialTick;
        double y = effect.yo + (effect.y - effect.yo) * partialTick;
        double z = effect.zo + (effect.z - effect.zo) * partialTick;
        // Size grows from scale to twice scale. Alpha is (1 − life)·255 in the top byte, so life
        // 0.5 gives 127. Light is full bright while heat is above 0, then packed 15/15.
        write(x, y, z, effect.scale * (1.0F + life), (int) ((1.0F - life) * 255) << 24 | effect.color.rgb(heat),
                heat > 0 ? LightCoordsUtil.FULL_BRIGHT : LightCoordsUtil.pack(15, 15));
    }
}
