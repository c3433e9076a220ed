package com.selnera.client.particle;

import com.selnera.util.RegistryUtil;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.RenderPipelines;

/**
 * The translucent quad-particle layers, and the pipeline that writes their depth afterwards so a
 * shader pack's later passes see the particles.
 */
public final class ParticleLayers {
    public static final ParticleRenderType TRANSLUCENT = new ParticleRenderType("hbm:translucent", "HTL");
    /** Translucent quads batched on their own, drawn before the shared translucent layer. */
    public static final ParticleRenderType TRANSLUCENT_SEPARATE = new ParticleRenderType("hbm:translucent_separate", "HTS");
    /** The particle shaders with colour writes left to the draw and depth always written. */
    public static final RenderPipeline TRANSLUCENT_DEPTH_PIPELINE = RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
            .withLocation(RegistryUtil.id("pipeline/particle_translucent_depth"))
            .withVertexShader("core/particle")
            .withFragmentShader(RegistryUtil.id("core/particle_depth"))
            .withDepthStencilState(DepthStencilState.DEFAULT)
            .build();

    private ParticleLayers() {}
}
