// Stand-in for Iris: net.irisshaders.iris.pipeline.IrisRenderPipeline, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.vertex.VertexFormat;
import com.mojang.renderpearl.backend.api.BackendRenderPipeline;

import java.util.List;

import net.irisshaders.iris.pipeline.programs.ExtendedShader;

/** The backend of a pipeline Iris draws with a pack program: the pipeline it replaces, the program and its formats. */
public record IrisRenderPipeline(RenderPipeline source, ExtendedShader shader, List<VertexFormat> vertexFormats)
        implements BackendRenderPipeline {
    public IrisRenderPipeline {
        vertexFormats = List.copyOf(vertexFormats);
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
