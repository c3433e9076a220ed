/*
 * Builds an armor glint render type by copying every setting of the item glint pipeline, swapping
 * in its own fragment shader and wrapping the result in an OIT pipeline set. TYPE then pairs that
 * set with the armor glint texture, the armor glint texture transform and view-offset layering.
 */
package com.selnera.client.render;

import com.selnera.util.RegistryUtil;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.mojang.renderpearl.api.vertex.VertexFormat;

import java.util.Optional;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.feature.ItemFeatureRenderer;
import net.minecraft.client.renderer.oit.OitPipelineSet;
import net.minecraft.client.renderer.rendertype.LayeringTransform;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.TextureTransform;

/** Armor glint render type built on the item glint pipeline with its own fragment shader. */
public final class ArmorGlint {
    /**
     * Must be declared before TYPE, which reads it during static initialization.
     */
    public static final OitPipelineSet OIT = createOit();
    public static final RenderType TYPE = RenderType.create("ntm_armor_glint", RenderSetup.builder(RenderPipelines.GLINT)
            .setOitPipelines(OIT).withTexture("Sampler0", ItemFeatureRenderer.ENCHANTED_GLINT_ARMOR)
            .setTextureTransform(TextureTransform.ARMOR_ENTITY_GLINT_TEXTURING)
            .setLayeringTransform(LayeringTransform.VIEW_OFFSET_Z_LAYERING)
            .withForcedSolidModelPhase().createRenderSetup());

    private ArmorGlint() {}

    private static OitPipelineSet createOit() {
        RenderPipeline source = RenderPipelines.GLINT;
        // Mirrors each state of GLINT, so the fragment shader is the only difference in the new
        // pipeline.
        RenderPipeline.Snippet snippet = new RenderPipeline.Snippet(source.getShaders(),
                Optional.of(source.getShaderDefines()), Optional.of(source.getBindGroupLayouts()),
                source.getColorTargetStates().toArray(ColorTargetState[]::new),
                source.getColorTargetStates().size(), Optional.of(source.getDepthStencilState()),
                Optional.of(source.getPolygonMode()), Optional.of(source.isCull()),
                source.vertexFormatPerBuffer.toArray(VertexFormat[]::new),
                Optional.of(source.getPrimitiveTopology()), source.pushConstantSize());
        RenderPipeline pipeline = RenderPipeline.builder(snippet)
                .withLocation(RegistryUtil.id("pipeline/armor_glint"))
                .withFragmentShader(RegistryUtil.id("core/armor_glint"))
                .build();
        return NativeOitPipelines.create(pipeline, false);
    }
}
