/*
 * Extends the Iris rendering pipeline with the mod's own shader programs, exposed through
 * ExperimentalPrograms. During construction it registers render targets for native programs, for
 * shadow native programs and for any emission contract programs the shader pack supplies, plus
 * three world texture samplers. Tracer ribbons compile lazily into one of three cached shaders.
 * World pipelines compile lazily into a growable array indexed by pipeline and phase. Every newly
 * built shader is added to the loaded-shader set, and each compilation is bracketed by
 * RibbonCompiler or WorldShaderCompiler begin and end so the ExtendedShader hooks see the right
 * state.
 */
package com.selnera.mixin.compat.iris.experimental;

import com.selnera.client.render.TracerRibbon;
import com.selnera.client.render.WeaponRenderTypes;
import com.selnera.client.render.WorldRenderPipeline;
import com.selnera.client.render.iris.NativeShaderSources;
import com.selnera.client.render.iris.RibbonCompiler;
import com.selnera.client.render.iris.WorldShaderCompiler;
import com.selnera.client.render.iris.experimental.ExperimentalPrograms;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import dev.engine_room.flywheel.iris.compile.ContractProgram;
import dev.engine_room.flywheel.iris.compile.ContractProgramSet;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.irisshaders.iris.gl.blending.AlphaTest;
import net.irisshaders.iris.gl.blending.AlphaTestFunction;
import net.irisshaders.iris.gl.blending.AlphaTests;
import net.irisshaders.iris.gl.state.FogMode;
import net.irisshaders.iris.gl.state.ShaderAttributeInputs;
import net.irisshaders.iris.pathways.HandRenderer;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.WorldRenderingPhase;
import net.irisshaders.iris.pipeline.programs.ExtendedShader;
import net.irisshaders.iris.pipeline.programs.ShaderCreator;
import net.irisshaders.iris.pipeline.programs.ShaderKey;
import net.irisshaders.iris.pipeline.programs.ShaderSupplier;
import net.irisshaders.iris.pipeline.transform.Patch;
import net.irisshaders.iris.pipeline.transform.PatchShaderType;
import net.irisshaders.iris.samplers.PackSamplers;
import net.irisshaders.iris.samplers.SamplerHeapLayout;
import net.irisshaders.iris.shaderpack.loading.ProgramId;
import net.irisshaders.iris.shaderpack.programs.ProgramFallbackResolver;
import net.irisshaders.iris.shaderpack.programs.ProgramSet;
import net.irisshaders.iris.shaderpack.programs.ProgramSource;
import net.irisshaders.iris.targets.WorldRenderTargets;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = IrisRenderingPipeline.class, remap = false)
public abstract class MixinIrisRenderingPipeline implements ExperimentalPrograms {
    /**
     * World phases during which a native sky program may be requested.
     */
    @Unique private static final Set<WorldRenderingPhase> SKY_PHASES = EnumSet.of(WorldRenderingPhase.CUSTOM_SKY,
            WorldRenderingPhase.SKY, WorldRenderingPhase.SUNSET, WorldRenderingPhase.SUN, WorldRenderingPhase.MOON,
            WorldRenderingPhase.STARS, WorldRenderingPhase.VOID);

    @Shadow @Final private ProgramFallbackResolver resolver;
    @Shadow @Final private Set<ExtendedShader> loadedShaders;
    @Shadow @Final private PackSamplers packSamplers;
    @Shadow @Final private WorldRenderTargets worldTargets;

    /**
     * Target names for programs built directly from mod sources rather than from the shader pack.
     */
    @Unique private static final String NATIVE = "hbm_native";
    @Unique private static final String NATIVE_SHADOW = "hbm_native_shadow";
    /**
     * Contract programs that may stand in for additive emissive pack programs. Each one gets its
     * own target only if the pack provides it.
     */
    @Unique private static final List<ContractProgram> CONTRACTS = List.of(
            ContractProgram.GBUFFERS_NATIVE_ADDITIVE,
            ContractProgram.GBUFFERS_NATIVE_ADDITIVE_COLOR);

    @Unique private ProgramSet hbm$programSet;
    @Unique private ExtendedShader hbm$litRibbon;
    @Unique private ExtendedShader hbm$emissiveRibbon;
    @Unique private ExtendedShader hbm$emissiveNoFogRibbon;
    /**
     * Shader cache for world pipelines, with five slots per pipeline index. It starts empty and
     * grows on demand.
     */
    @Unique private ExtendedShader[] hbm$programs = new ExtendedShader[0];

    /**
     * Registers the native and optional emission contract render targets, and
     * the world texture samplers, with Iris.
     */
    @Inject(method = "<init>", at = @At(value = "FIELD", opcode = Opcodes.PUTFIELD, shift = At.Shift.AFTER,
            target = "Lnet/irisshaders/iris/pipeline/IrisRenderingPipeline;worldTargets:Lnet/irisshaders/iris/targets/WorldRenderTargets;"))
    private void hbm$discover(ProgramSet programSet, CallbackInfo ci) {
        // Kept so that hbm$pack can look up contract sources after construction.
        hbm$programSet = programSet;
        // Native targets draw to buffer 0 only.
        worldTargets.register(NATIVE, new int[]{ 0 }, List.of(WorldRenderTargets.Phase.OPAQUE,
                WorldRenderTargets.Phase.TRANSLUCENT));
        worldTargets.register(NATIVE_SHADOW, new int[]{ 0 }, List.of(WorldRenderTargets.Phase.SHADOW));
        for (ContractProgram contract : CONTRACTS) {
            ProgramSource source = ((ContractProgramSet) programSet).flywheel$contractSource(contract);
            // A contract the pack does not provide registers no target, and hbm$pack then keeps
            // the regular program.
            if (source != null) {
                worldTargets.register(hbm$contractName(contract), source.getDirectives().getDrawBuffers(),
                        List.of(WorldRenderTargets.Phase.OPAQUE, WorldRenderTargets.Phase.TRANSLUCENT));
            }
        }
        // Registers samplers world/texture/0 through world/texture/2.
        for (int unit = 0; unit < 3; unit++) {
            packSamplers.register(SamplerHeapLayout.Type.SAMPLER2D, "world/texture/" + unit, true);
        }
    }

    @Unique
    private static String hbm$contractName(ContractProgram contract) {
        // Produces both the target name registered for a contract and the shader name used when
        // compiling it, so the two always match.
        return "hbm_" + contract.sourceName;
    }

    @Shadow protected abstract ShaderSupplier createShader(
            String name, ShaderKey key, ProgramSource source, ProgramId id,
            AlphaTest alpha, VertexFormat format, FogMode fog,
            boolean intensity, boolean fullbright, boolean star,
            boolean text, boolean ignorePipelineAlpha, Patch patch) throws IOException;

    @Shadow protected abstract ShaderSupplier createShadowShader(
            String name, ShaderKey key, ProgramSource source, ProgramId id, AlphaTest alpha,
            VertexFormat format, boolean intensity, boolean fullbright, boolean text,
            boolean ignorePipelineAlpha, Patch patch) throws IOException;

    @Override
    public ExtendedShader hbm$ribbon(RenderPipeline pipeline) {
        // The plain tracer pipeline is the only lit variant, and the no-fog pipeline is the only
        // fogless one. Any other pipeline counts as fullbright with fog. For example, the no-fog
        // pipeline gives fullbright true and fog false.
        boolean fullbright = pipeline != WeaponRenderTypes.TRACER_PIPELINE;
        boolean fog = pipeline != WeaponRenderTypes.TRACER_FULLBRIGHT_NO_FOG_PIPELINE;
        // Fogless ribbons use one slot whatever the fullbright flag. Since only the no-fog
        // pipeline is fogless, that slot holds a fullbright shader.
        ExtendedShader cached = !fog ? hbm$emissiveNoFogRibbon : (fullbright ? hbm$emissiveRibbon : hbm$litRibbon);
        if (cached != null) return cached;
        ShaderKey key = fullbright ? ShaderKey.ENTITIES_EYES_TRANS : ShaderKey.ENTITIES_TRANSLUCENT;
        String name = key.getName();
        FogMode fogMode = fog ? FogMode.PER_VERTEX : FogMode.OFF;
        // Begun before resolving so the ExtendedShader source and blend hooks see an active ribbon
        // compilation. The end call in finally clears it even when compilation throws.
        RibbonCompiler.begin(fullbright);
        try {
            ProgramSource source = resolver.resolveNullable(key.getProgram());
            // When the pack has no program for the key, the Iris fallback shader is built with the
            // ribbon blend mode.
            ShaderSupplier compiled = source != null
                    ? createShader(name, key, source, key.getProgram(), AlphaTests.OFF, TracerRibbon.FORMAT, fogMode,
                            false, fullbright, false, false, false, Patch.VANILLA)
                    : ShaderCreator.createFallback(name, key, AlphaTests.OFF, TracerRibbon.FORMAT, RibbonCompiler.BLEND,
                            (IrisRenderingPipeline) (Object) this, fogMode, false, false, false, false, fullbright);
            cached = compiled.shader().get();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        } finally {
            RibbonCompiler.end();
        }
        loadedShaders.add(cached);
        if (!fog) hbm$emissiveNoFogRibbon = cached;
        else if (fullbright) hbm$emissiveRibbon = cached;
        else hbm$litRibbon = cached;
        return cached;
    }

    @Override
    public ExtendedShader hbm$program(WorldRenderPipeline pipeline) {
        IrisRenderingPipeline world = (IrisRenderingPipeline) (Object) this;
        // The index below reserves five slots per pipeline. In hbm$pack, phase 4 is the shadow
        // pass and phases 2 and 3 fall back to hand keys.
        int phase = WorldShaderCompiler.phase(world, HandRenderer.getInstance());
        boolean nativeSky = pipeline.family == WorldRenderPipeline.Family.NATIVE_SKY;
        // Native sky programs are only built in phase 0, before translucents, during a sky world
        // phase. Any other case throws with the observed state.
        if (nativeSky && (phase != 0 || !world.isBeforeTranslucent || !SKY_PHASES.contains(world.getPhase()))) {
            throw new UnsupportedOperationException("native sky requires the main Iris sky before translucents: phase="
                    + phase + ", worldPhase=" + world.getPhase() + ", before=" + world.isBeforeTranslucent);
        }
        // For example, pipeline index 7 in phase 4 uses slot 39.
        int index = pipeline.index * 5 + phase;
        // Grows to 160 entries past the needed slot, so slot 39 in an empty cache yields a length
        // of 199.
        if (index >= hbm$programs.length) hbm$programs = Arrays.copyOf(hbm$programs, index + 160);
        ExtendedShader cached = hbm$programs[index];
        if (cached != null) return cached;
        // Native sky is built from mod sources with the basic sky key. Every other pipeline goes
        // through the pack.
        cached = nativeSky ? hbm$native(pipeline, ShaderKey.SKY_BASIC) : hbm$pack(pipeline, phase);
        loadedShaders.add(cached);
        hbm$programs[index] = cached;
        return cached;
    }

    @Unique
    private ExtendedShader hbm$pack(WorldRenderPipeline pipeline, int phase) {
        // The source is null when the pack has no program for this key.
        ShaderKey key = WorldShaderCompiler.key(pipeline, phase);
        ProgramSource source = resolver.resolveNullable(key.getProgram());
        String name = key.getName();
        // Outside the shadow phase, additive emissive entity, particle and lightning pipelines
        // prefer a contract program, with lightning using the color variant. When the pack lacks
        // that contract, the regular source and name stay.
        if (phase != 4 && pipeline.emission && pipeline.alphaAdditive && (pipeline.family == WorldRenderPipeline.Family.ENTITY
                || pipeline.family == WorldRenderPipeline.Family.PARTICLE || pipeline.family == WorldRenderPipeline.Family.LIGHTNING)) {
            ContractProgram contract = pipeline.family == WorldRenderPipeline.Family.LIGHTNING
                    ? ContractProgram.GBUFFERS_NATIVE_ADDITIVE_COLOR : ContractProgram.GBUFFERS_NATIVE_ADDITIVE;
            ProgramSource emission = ((ContractProgramSet) hbm$programSet).flywheel$contractSource(contract);
            if (emission != null) {
                source = emission;
                name = hbm$contractName(contract);
            }
        }
        // With no pack source at all, the shader is built from native mod sources under a key
        // chosen by phase.
        if (source == null) {
            return hbm$native(pipeline, switch (phase) {
                case 2 -> ShaderKey.HAND_CUTOUT;
                case 3 -> ShaderKey.HAND_TRANSLUCENT;
                case 4 -> ShaderKey.SHADOW_BASIC_COLOR;
                default -> ShaderKey.BASIC_COLOR;
            });
        }
        // A nonzero cutout gives an at-least test at that value, so 0.1 discards alpha below 0.1.
        // Otherwise the DISCARD_ZERO_ALPHA define gives a greater-than-zero test, and if neither
        // applies there is no alpha test.
        AlphaTest alpha = pipeline.alphaCutout != 0.0F ? new AlphaTest(AlphaTestFunction.GEQUAL, pipeline.alphaCutout)
                : pipeline.getShaderDefines().flags().contains("DISCARD_ZERO_ALPHA")
                ? new AlphaTest(AlphaTestFunction.GREATER, 0.0F) : AlphaTests.OFF;
        // Marks the world compilation active so the ExtendedShader hook resolves blends. The end
        // call in finally resets it when compilation fails as well.
        WorldShaderCompiler.begin(pipeline, source, phase == 4);
        try {
            // Phase 4 compiles a shadow shader, which takes no fog mode or star flag. Other phases
            // use per-vertex fog only when the pipeline asks for fog.
            ShaderSupplier compiled = phase == 4
                    ? createShadowShader(name, key, source, key.getProgram(), alpha, pipeline.getVertexFormatBinding(0),
                            key.isIntensity(), pipeline.fullbright, key.isText(), false, Patch.VANILLA)
                    : createShader(name, key, source, key.getProgram(), alpha, pipeline.getVertexFormatBinding(0),
                            pipeline.fog ? FogMode.PER_VERTEX : FogMode.OFF, key.isIntensity(), pipeline.fullbright,
                            false, key.isText(), false, Patch.VANILLA);
            return compiled.shader().get();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        } finally {
            WorldShaderCompiler.end();
        }
    }

    @Unique
    private ExtendedShader hbm$native(WorldRenderPipeline pipeline, ShaderKey key) {
        // The source name is the pipeline location's path with slashes replaced by underscores, so
        // a/b becomes a_b.
        NativeShaderSources sources = NativeShaderSources.of(pipeline.getLocation().getPath().replace('/', '_'), pipeline);
        VertexFormat format = pipeline.getVertexFormatBinding(0);
        // Built directly rather than through createShader. It targets the shadow or the normal
        // native target according to the key, with draw buffer 0 and no alpha test.
        return new ExtendedShader((IrisRenderingPipeline) (Object) this, key.isShadow() ? NATIVE_SHADOW : NATIVE,
                Map.of(PatchShaderType.VERTEX, sources.vertex(),
                        PatchShaderType.FRAGMENT, sources.fragment()), null, new int[]{ 0 }, null,
                AlphaTests.OFF, new ShaderAttributeInputs(format, pipeline.fullbright, false, false, false, false),
                format, key);
    }
}
