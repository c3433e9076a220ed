// Stand-in for Iris: net.irisshaders.iris.pipeline.programs.ExtendedShader, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline.programs;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.vertex.VertexFormat;
import com.mojang.renderpearl.frontend.FrontendRenderPipeline;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.mojang.renderpearl.api.GpuFormat;
import net.irisshaders.iris.backend.GraphicsPipeline;
import net.irisshaders.iris.gl.blending.AlphaTest;
import net.irisshaders.iris.gl.blending.BlendMode;
import net.irisshaders.iris.gl.state.ShaderAttributeInputs;
import net.irisshaders.iris.pipeline.IrisRenderPipeline;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.transform.PatchShaderType;
import net.irisshaders.iris.shaderpack.properties.ProgramDirectives;
import net.irisshaders.iris.targets.ColorAttachmentPlan;
import net.irisshaders.iris.targets.WorldRenderTargets;
import net.irisshaders.iris.vertices.IrisVertexFormats;

import org.jspecify.annotations.Nullable;

/** A pack program, with the state it draws with. Nothing is compiled: drawing does nothing here. */
public class ExtendedShader {
    private final IrisRenderingPipeline pipeline;
    private final String name;
    private final Map<PatchShaderType, String> sources;
    private final @Nullable ProgramDirectives directives;
    private final int[] drawBuffers;
    private final @Nullable BlendMode blend;
    private final AlphaTest alpha;
    private final ShaderAttributeInputs inputs;
    private final VertexFormat format;
    private final ShaderKey key;

    public ExtendedShader(IrisRenderingPipeline pipeline, String name, Map<PatchShaderType, String> sources,
            @Nullable ProgramDirectives directives, int[] drawBuffers, @Nullable BlendMode blend, AlphaTest alpha,
            ShaderAttributeInputs inputs, VertexFormat format, ShaderKey key) {
        this.pipeline = pipeline;
        this.name = name;
        this.sources = new EnumMap<>(sources);
        this.directives = directives;
        this.drawBuffers = drawBuffers.clone();
        this.blend = blend;
        this.alpha = alpha;
        this.inputs = inputs;
        this.format = format;
        this.key = key;
    }

    /** The compiled pipeline drawn with this program in place of the source pipeline's own. */
    public FrontendRenderPipeline override(RenderPipeline source, FrontendRenderPipeline original) {
        return override(source, original, IrisVertexFormats.getExtendedFormats(source));
    }

    public FrontendRenderPipeline override(RenderPipeline source, FrontendRenderPipeline original,
            List<VertexFormat> vertexFormats) {
        return new FrontendRenderPipeline(original.info(), new IrisRenderPipeline(source, this, vertexFormats));
    }

    /** The pipeline of one variant of this program, with the blend mode of each attachment it writes. */
    public GraphicsPipeline prepare(Variant variant, RenderPipeline source, List<VertexFormat> vertexFormats,
            WorldRenderTargets.Phase phase, GpuFormat depthFormat, boolean depthWrite) {
        ColorAttachmentPlan.Program outputs = new ColorAttachmentPlan.Program(drawBuffers);
        List<BlendMode> blends = directives == null || blend == null ? List.of() : outputs.blends(directives, blend);
        return new GraphicsPipeline(source, vertexFormats, blends, depthFormat, depthWrite);
    }

    public enum Variant {
        MAIN, SHADOW
    }
}
