package com.selnera.client.render;

import com.selnera.util.RegistryUtil;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.CompareOp;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import dev.golem.core.Ids;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * Pipelines and render types of gun effects: the three camera-facing tracer ribbon pipelines (lit, full-bright,
 * full-bright without fog; drawn in {@link TracerRibbon#FORMAT}) and the casing smoke, which is translucent but
 * depth-tested without writing depth so overlapping puffs do not cut each other.
 */
public final class WeaponRenderTypes {

    private static final RenderPipeline.Snippet TRACER_SNIPPET = RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
            .withVertexShader(RegistryUtil.id("core/tracer_ribbon"))
            .withFragmentShader(RegistryUtil.id("core/tracer_ribbon"))
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false))
            .withVertexBinding(0, TracerRibbon.FORMAT)
            .withPrimitiveTopology(PrimitiveTopology.QUADS)
            .withCull(false)
            .buildSnippet();

    /** Ribbons lit by the world's light. */
    public static final RenderPipeline TRACER_PIPELINE = RenderPipeline.builder(TRACER_SNIPPET)
            .withLocation(RegistryUtil.id("pipeline/tracer"))
            .build();

    /** Glowing ribbons, ignoring the lightmap. */
    public static final RenderPipeline TRACER_FULLBRIGHT_PIPELINE = RenderPipeline.builder(TRACER_SNIPPET)
            .withLocation(RegistryUtil.id("pipeline/tracer_fullbright"))
            .withShaderDefine("FULLBRIGHT")
            .build();

    /** Glowing ribbons that also ignore fog (long-range beams). */
    public static final RenderPipeline TRACER_FULLBRIGHT_NO_FOG_PIPELINE = RenderPipeline.builder(TRACER_SNIPPET)
            .withLocation(RegistryUtil.id("pipeline/tracer_fullbright_no_fog"))
            .withShaderDefine("FULLBRIGHT")
            .withShaderDefine("NO_FOG")
            .build();

    public static final RenderType TRACER = RenderType.create("hbm_tracer",
            RenderSetup.builder(TRACER_PIPELINE).useLightmap().createRenderSetup());
    public static final RenderType TRACER_FULLBRIGHT = RenderType.create("hbm_tracer_fullbright",
            RenderSetup.builder(TRACER_FULLBRIGHT_PIPELINE).createRenderSetup());
    public static final RenderType TRACER_FULLBRIGHT_NO_FOG = RenderType.create("hbm_tracer_fullbright_no_fog",
            RenderSetup.builder(TRACER_FULLBRIGHT_NO_FOG_PIPELINE).createRenderSetup());

    /** Smoke quads in the entity layout on a white texture: translucent, lit, depth-tested without depth write,
     *  both faces. */
    public static final RenderPipeline SMOKE_DEPTH_PIPELINE = RenderPipeline.builder(RenderPipelines.ENTITY_SNIPPET)
            .withLocation(RegistryUtil.id("pipeline/smoke_depth"))
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false))
            .withCull(false)
            .build();

    public static final RenderType SMOKE_DEPTH = RenderType.create("hbm_smoke_depth",
            RenderSetup.builder(SMOKE_DEPTH_PIPELINE)
                    .withTexture("Sampler0", Ids.of("hbm", "textures/models/misc/white.png"))
                    .useLightmap()
                    .sortOnUpload()
                    .createRenderSetup());

    private WeaponRenderTypes() {}
}
