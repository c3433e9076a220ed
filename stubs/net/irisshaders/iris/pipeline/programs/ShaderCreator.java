// Stand-in for Iris: net.irisshaders.iris.pipeline.programs.ShaderCreator, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline.programs;

import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.util.Map;

import net.irisshaders.iris.gl.blending.AlphaTest;
import net.irisshaders.iris.gl.blending.BlendMode;
import net.irisshaders.iris.gl.state.FogMode;
import net.irisshaders.iris.gl.state.ShaderAttributeInputs;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.fallback.ShaderSynthesizer;
import net.irisshaders.iris.pipeline.transform.PatchShaderType;

/** Makes programs for keys the pack has no program for. */
public final class ShaderCreator {
    private ShaderCreator() {
    }

    public static ShaderSupplier createFallback(String name, ShaderKey key, AlphaTest alpha, VertexFormat format,
            BlendMode blend, IrisRenderingPipeline pipeline, FogMode fog, boolean entity, boolean glint, boolean text,
            boolean beacon, boolean fullbright) {
        ExtendedShader shader = new ExtendedShader(pipeline, name,
                Map.of(PatchShaderType.VERTEX, ShaderSynthesizer.vertex(fog), PatchShaderType.FRAGMENT,
                        ShaderSynthesizer.fragment(alpha)),
                null, new int[] {0}, blend, alpha, new ShaderAttributeInputs(format, fullbright, false, glint, text, entity),
                format, key);
        return new ShaderSupplier(key, () -> shader);
    }
}
