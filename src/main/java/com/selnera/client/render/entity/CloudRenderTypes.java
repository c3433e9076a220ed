package com.selnera.client.render.entity;

import com.selnera.main.ResourceManager;

import dev.golem.core.render.CompatRenderTypes;

import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * Render types of the untextured glows of blasts and clouds: models drawn in plain white, coloured
 * per vertex, either blended over what is behind or added onto it.
 */
public final class CloudRenderTypes {

    public static final RenderType TRANSLUCENT = CompatRenderTypes.entityTranslucent(ResourceManager.white_tex);
    public static final RenderType ADDITIVE = CompatRenderTypes.entityTranslucentEmissive(ResourceManager.white_tex);

    private CloudRenderTypes() {}

    /** An ARGB colour from channels between 0 and 1, clamped. */
    public static int argb(float alpha, float red, float green, float blue) {
        return channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    private static int channel(float value) {
        return (int) (Math.clamp(value, 0F, 1F) * 255F);
    }
}
