// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.CompatRenderTypes, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.CompareOp;
import com.mojang.renderpearl.api.pipeline.DepthStencilState;
import com.mojang.renderpearl.api.pipeline.PrimitiveTopology;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** The render types the library draws with, the same on every host; built once per texture. */
public final class CompatRenderTypes {
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();

    private CompatRenderTypes() {}

    /** A flare corner's colour and light as the active shaders want them. */
    public record FlareVertex(float red, float green, float blue, float alpha, int packedLight) {}

    public static RenderType entitySolid(Identifier texture) {
        return RenderTypes.entitySolid(texture);
    }

    public static RenderType entityCutout(Identifier texture) {
        return RenderTypes.entityCutout(texture);
    }

    public static RenderType entityCutoutCull(Identifier texture) {
        return RenderTypes.entityCutoutCull(texture);
    }

    public static RenderType entityCutoutNoCull(Identifier texture) {
        return RenderTypes.entityCutoutNoCull(texture);
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return RenderTypes.entityTranslucent(texture);
    }

    public static RenderType entityTranslucentCull(Identifier texture) {
        return RenderTypes.itemEntityTranslucentCull(texture);
    }

    /** Translucent and unlit: drawn at its own brightness. */
    public static RenderType entityTranslucentEmissive(Identifier texture) {
        return of("entity_translucent_emissive", BlendFunction.TRANSLUCENT, false, true, true, texture);
    }

    /** Cutout without shading by normals. */
    public static RenderType flatCutout(Identifier texture) {
        return of("flat_cutout", null, false, true, true, texture);
    }

    /** Flat cutout drawn over a surface it lies on. */
    public static RenderType flatCutoutDecal(Identifier texture) {
        return of("flat_cutout_decal", null, false, false, true, texture);
    }

    public static RenderType flatTranslucent(Identifier texture) {
        return of("flat_translucent", BlendFunction.TRANSLUCENT, false, false, true, texture);
    }

    public static RenderType flatTranslucentCull(Identifier texture) {
        return of("flat_translucent_cull", BlendFunction.TRANSLUCENT, true, false, true, texture);
    }

    public static RenderType plasmaGlow(Identifier texture) {
        return of("plasma_glow", BlendFunction.ADDITIVE, false, false, true, texture);
    }

    /** Plasma glow drawn through whatever is in front of it. */
    public static RenderType plasmaGlowSeeThrough(Identifier texture) {
        return of("plasma_glow_see_through", BlendFunction.ADDITIVE, false, false, false, texture);
    }

    public static RenderType flare(Identifier texture) {
        return of("flare", BlendFunction.ADDITIVE, false, false, true, texture);
    }

    public static RenderType torexFlare(Identifier texture) {
        return of("torex_flare", BlendFunction.TRANSLUCENT, false, false, true, texture);
    }

    /** The colour and light a flare corner is written with; the host's shaders take them unchanged. */
    public static FlareVertex torexFlareVertex(float red, float green, float blue, float alpha, int packedLight) {
        return new FlareVertex(red, green, blue, alpha, packedLight);
    }

    /** A texture scrolled by the given offsets, drawn additively. */
    public static RenderType energySwirl(Identifier texture, float u, float v) {
        return of("energy_swirl_" + Float.floatToIntBits(u) + "_" + Float.floatToIntBits(v), BlendFunction.ADDITIVE, false, false, true, texture);
    }

    /** A glint sheet over geometry already drawn; {@code flat} for sprites seen face-on. */
    public static RenderType glint(Identifier texture, boolean flat) {
        return of(flat ? "glint_flat" : "glint", BlendFunction.ADDITIVE, true, false, true, texture);
    }

    public static RenderType lightning() {
        return of("lightning", BlendFunction.ADDITIVE, false, true, true, null);
    }

    public static RenderType dragonRays() {
        return of("dragon_rays", BlendFunction.ADDITIVE, false, false, true, null);
    }

    public static RenderType weaponSmoke() {
        return of("weapon_smoke", BlendFunction.TRANSLUCENT, false, false, true, null);
    }

    public static RenderType additive() {
        return of("additive", BlendFunction.ADDITIVE, false, false, true, null);
    }

    public static RenderType additiveDepthWrite() {
        return of("additive_depth_write", BlendFunction.ADDITIVE, false, true, true, null);
    }

    public static RenderType lines() {
        return CACHE.computeIfAbsent("lines", name -> RenderType.create(name, RenderSetup.builder(
                RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET).withLocation(Identifier.parse("golem:pipeline/lines"))
                        .withVertexShader("core/rendertype_lines").withFragmentShader("core/rendertype_lines")
                        .withPrimitiveTopology(PrimitiveTopology.LINES).build()).createRenderSetup()));
    }

    static RenderType of(String name, @Nullable BlendFunction blend, boolean cull, boolean depthWrite, boolean depthTest,
                         @Nullable Identifier texture) {
        return texture == null ? of(name, "golem:pipeline/" + name, blend, cull, depthWrite, depthTest)
                : of(name, "golem:pipeline/" + name, blend, cull, depthWrite, depthTest, texture);
    }

    /** A render type drawing through the pipeline at {@code location} with the textures bound in order. */
    static RenderType of(String name, String location, @Nullable BlendFunction blend, boolean cull, boolean depthWrite,
                         boolean depthTest, Identifier... textures) {
        return CACHE.computeIfAbsent(name + "/" + location + "/" + java.util.Arrays.toString(textures), key -> {
            RenderPipeline.Builder pipeline = RenderPipeline.builder(RenderPipelines.ENTITY_SNIPPET)
                    .withLocation(Identifier.parse(location)).withCull(cull)
                    .withDepthStencilState(new DepthStencilState(depthTest ? CompareOp.LESS_THAN_OR_EQUAL : CompareOp.ALWAYS_PASS, depthWrite));
            if (blend != null) pipeline.withColorTargetState(new ColorTargetState(blend));
            else pipeline.withShaderDefine("ALPHA_CUTOUT", 0.1F);
            RenderSetup.RenderSetupBuilder setup = RenderSetup.builder(pipeline.build()).useLightmap().useOverlay();
            for (int i = 0; i < textures.length; i++) setup.withTexture(i == 0 ? "Sampler0" : "Sampler" + (i + 2), textures[i]);
            if (blend != null) setup.sortOnUpload();
            return RenderType.create(name, setup.createRenderSetup());
        });
    }
}
