// Stand-in for Minecraft: net.minecraft.client.renderer.RenderPipelines, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

public final class RenderPipelines {
    public static final RenderPipeline.Snippet MATRICES_FOG_SNIPPET = RenderPipeline.builder().buildSnippet();
    public static final RenderPipeline.Snippet ENTITY_SNIPPET = RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withVertexShader("core/entity").withFragmentShader("core/entity")
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0_SAMPLER2).withBindGroupLayout(BindGroupLayouts.SAMPLER1)
            .withVertexBinding(0, DefaultVertexFormat.ENTITY).withPrimitiveTopology(PrimitiveTopology.QUADS).buildSnippet();
    public static final RenderPipeline.Snippet GUI_SNIPPET = RenderPipeline.builder()
            .withVertexShader("core/gui").withFragmentShader("core/gui")
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withVertexBinding(0, DefaultVertexFormat.POSITION_COLOR).buildSnippet();

    public static final RenderPipeline ENTITY_SOLID = RenderPipeline.builder(ENTITY_SNIPPET)
            .withLocation("pipeline/entity_solid").build();
    public static final RenderPipeline ENTITY_CUTOUT = RenderPipeline.builder(ENTITY_SNIPPET)
            .withLocation("pipeline/entity_cutout").withShaderDefine("ALPHA_CUTOUT", 0.1F).withCull(false).build();
    public static final RenderPipeline ENTITY_CUTOUT_CULL = RenderPipeline.builder(ENTITY_SNIPPET)
            .withLocation("pipeline/entity_cutout_cull").withShaderDefine("ALPHA_CUTOUT", 0.1F).build();
    public static final RenderPipeline ENTITY_CUTOUT_NO_CULL = RenderPipeline.builder(ENTITY_SNIPPET)
            .withLocation("pipeline/entity_cutout_no_cull").withShaderDefine("ALPHA_CUTOUT", 0.1F).withCull(false).build();
    public static final RenderPipeline ENTITY_TRANSLUCENT = RenderPipeline.builder(ENTITY_SNIPPET)
            .withLocation("pipeline/entity_translucent").withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT)).withCull(false).build();
    public static final RenderPipeline ITEM_ENTITY_TRANSLUCENT_CULL = RenderPipeline.builder(ENTITY_SNIPPET)
            .withLocation("pipeline/item_entity_translucent_cull").withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT)).build();
    public static final RenderPipeline GLINT = RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation("pipeline/glint").withVertexShader("core/glint").withFragmentShader("core/glint")
            .withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withColorTargetState(new ColorTargetState(BlendFunction.ADDITIVE))
            .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX_COLOR).build();
    public static final RenderPipeline WATER_MASK = RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation("pipeline/water_mask").withVertexShader("core/position").withFragmentShader("core/position")
            .withVertexBinding(0, DefaultVertexFormat.POSITION).build();
    public static final RenderPipeline GUI = RenderPipeline.builder(GUI_SNIPPET).withLocation("pipeline/gui").build();
    public static final RenderPipeline GUI_TEXTURED = RenderPipeline.builder(GUI_SNIPPET)
            .withLocation("pipeline/gui_textured").withVertexShader("core/position_tex_color")
            .withFragmentShader("core/position_tex_color").withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX_COLOR).build();
    public static final RenderPipeline CROSSHAIR = RenderPipeline.builder(GUI_SNIPPET)
            .withLocation("pipeline/crosshair").withVertexShader("core/position_tex_color")
            .withFragmentShader("core/position_tex_color").withBindGroupLayout(BindGroupLayouts.SAMPLER0)
            .withVertexBinding(0, DefaultVertexFormat.POSITION_TEX_COLOR).build();

    private RenderPipelines() {
    }
}
