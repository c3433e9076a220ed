// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.ScreenDistortion, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.renderpearl.api.pipeline.BlendFunction;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/** Geometry that shifts the scene behind it by a noise texture, within a mask. */
public final class ScreenDistortion {
    private ScreenDistortion() {}

    public static RenderType of(Identifier mask, Identifier noise) {
        return CompatRenderTypes.of("screen_distortion", "golem:pipeline/screen_distortion", BlendFunction.TRANSLUCENT,
                false, false, true, mask, noise);
    }
}
