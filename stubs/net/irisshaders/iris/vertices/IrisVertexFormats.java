// Stand-in for Iris: net.irisshaders.iris.vertices.IrisVertexFormats, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.vertices;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.util.List;

/** The vertex formats pack programs read. */
public final class IrisVertexFormats {
    private IrisVertexFormats() {
    }

    /** The formats, per buffer, that a pack program for the pipeline reads; this stand-in adds no attributes. */
    public static List<VertexFormat> getExtendedFormats(RenderPipeline pipeline) {
        return pipeline.vertexFormatPerBuffer;
    }
}
