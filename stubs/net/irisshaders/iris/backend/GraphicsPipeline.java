// Stand-in for Iris: net.irisshaders.iris.backend.GraphicsPipeline, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.backend;

import com.mojang.renderpearl.api.GpuFormat;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.vertex.VertexFormat;
import java.util.List;
import net.irisshaders.iris.gl.blending.BlendMode;

/** A pipeline prepared for drawing: the source pipeline, its vertex formats, a blend mode per attachment and the depth format. */
public record GraphicsPipeline(RenderPipeline source, List<VertexFormat> vertexFormats, List<BlendMode> blends, GpuFormat depthFormat, boolean depthWrite) {
}
