// Stand-in for Iris: net.irisshaders.iris.pipeline.IrisRenderingPipeline, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.pipeline;

import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.irisshaders.iris.gl.blending.AlphaTest;
import net.irisshaders.iris.gl.state.FogMode;
import net.irisshaders.iris.gl.state.ShaderAttributeInputs;
import net.irisshaders.iris.pipeline.programs.ExtendedShader;
import net.irisshaders.iris.pipeline.programs.ShaderKey;
import net.irisshaders.iris.pipeline.programs.ShaderSupplier;
import net.irisshaders.iris.pipeline.transform.Patch;
import net.irisshaders.iris.pipeline.transform.PatchShaderType;
import net.irisshaders.iris.samplers.PackSamplers;
import net.irisshaders.iris.shaderpack.loading.ProgramId;
import net.irisshaders.iris.shaderpack.programs.ProgramFallbackResolver;
import net.irisshaders.iris.shaderpack.programs.ProgramSet;
import net.irisshaders.iris.shaderpack.programs.ProgramSource;
import net.irisshaders.iris.targets.WorldRenderTargets;

/** The world pipeline of a loaded shader pack. */
public class IrisRenderingPipeline implements WorldRenderingPipeline {
    private final ProgramFallbackResolver resolver;
    private final Set<ExtendedShader> loadedShaders = new HashSet<>();
    private final PackSamplers packSamplers;
    private final WorldRenderTargets worldTargets;
    /** Whether the current pass draws before the translucent geometry. */
    public boolean isBeforeTranslucent;
    private WorldRenderingPhase phase = WorldRenderingPhase.NONE;

    public IrisRenderingPipeline(ProgramSet programSet) {
        this.resolver = new ProgramFallbackResolver(programSet);
        this.packSamplers = new PackSamplers();
        this.worldTargets = new WorldRenderTargets();
    }

    @Override
    public WorldRenderingPhase getPhase() {
        return phase;
    }

    public void setPhase(WorldRenderingPhase phase) {
        this.phase = phase;
    }

    /** Pack programs replace vanilla ones while the world is drawn, that is outside {@link WorldRenderingPhase#NONE}. */
    @Override
    public boolean shouldOverrideShaders() {
        return phase != WorldRenderingPhase.NONE;
    }

    protected ShaderSupplier createShader(String name, ShaderKey key, ProgramSource source, ProgramId id,
            AlphaTest alpha, VertexFormat format, FogMode fog, boolean intensity, boolean fullbright, boolean star,
            boolean text, boolean ignorePipelineAlpha, Patch patch) throws IOException {
        // In this stub, id, fog, intensity, star, ignorePipelineAlpha and patch are ignored, and
        // the pack's vertex and fragment sources are stored as written, whereas Iris rewrites pack
        // sources through its patcher before compiling them.
        return program(name, key, source, alpha, format, fullbright, text);
    }

    protected ShaderSupplier createShadowShader(String name, ShaderKey key, ProgramSource source, ProgramId id,
            AlphaTest alpha, VertexFormat format, boolean intensity, boolean fullbright, boolean text,
            boolean ignorePipelineAlpha, Patch patch) throws IOException {
        return program(name, key, source, alpha, format, fullbright, text);
    }

    private ShaderSupplier program(String name, ShaderKey key, ProgramSource source, AlphaTest alpha,
            VertexFormat format, boolean fullbright, boolean text) {
        ExtendedShader shader = new ExtendedShader(this, name,
                Map.of(PatchShaderType.VERTEX, source.getVertexSource(), PatchShaderType.FRAGMENT, source.getFragmentSource()),
                source.getDirectives(), source.getDirectives().getDrawBuffers(), null, alpha,
                new ShaderAttributeInputs(format, fullbright, false, false, text, false), format, key);
        loadedShaders.add(shader);
        return new ShaderSupplier(key, () -> shader);
    }
}
