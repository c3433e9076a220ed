// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.LineRenderTypes, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;

/** Line render types by width; one per width. */
public final class LineRenderTypes {
    private static final Map<Float, RenderType> LINES = new ConcurrentHashMap<>();

    private LineRenderTypes() {}

    public static RenderType lines(float width) {
        return LINES.computeIfAbsent(width, w -> RenderType.create("lines_" + w, RenderSetup.builder(
                RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET).withLocation("golem:pipeline/lines")
                        .withVertexShader("core/rendertype_lines").withFragmentShader("core/rendertype_lines")
                        .withPrimitiveTopology(PrimitiveTopology.LINES).build()).createRenderSetup()));
    }
}
