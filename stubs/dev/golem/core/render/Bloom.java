// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.Bloom, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.renderpearl.api.pipeline.BlendFunction;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/** Geometry drawn into the bloom target, glowing over the scene. */
public final class Bloom {
    private Bloom() {}

    public static RenderType of(Identifier texture) {
        return CompatRenderTypes.of("bloom", BlendFunction.ADDITIVE, false, false, true, texture);
    }
}
