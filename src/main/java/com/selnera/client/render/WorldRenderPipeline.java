package com.selnera.client.render;

import com.selnera.util.RegistryUtil;
import com.mojang.renderpearl.api.pipeline.BlendFactor;
import com.mojang.renderpearl.api.pipeline.BlendFunction;
import com.mojang.renderpearl.api.pipeline.ColorTargetState;
import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.renderer.RenderPipelines;

/**
 * A world-geometry pipeline HBM owns. It is an ordinary {@link RenderPipeline} — vanilla draws it as such — that
 * also carries what a shader pack needs to build a matching program for it: the geometry {@link Family}, whether it
 * glows ({@link #emission}, {@link #fullbright}), whether it blends additively, its cutout threshold and whether it
 * is fogged. Each instance gets a dense {@link #index}, so per-pipeline program caches can be flat arrays.
 */
public class WorldRenderPipeline extends RenderPipeline {

    /** What kind of world geometry a pipeline draws; shader packs pick the program family by it. */
    public enum Family {
        /** Block-entity and entity models. */
        ENTITY,
        /** Particles and other camera-facing sprites. */
        PARTICLE,
        /** Untextured glowing bolts and beams. */
        LIGHTNING,
        /** Sky geometry drawn by HBM's own shaders, even under a shader pack. */
        NATIVE_SKY
    }

    private static final List<WorldRenderPipeline> ALL = new CopyOnWriteArrayList<>();

    /** One-sided (back-face culled) cutout models. */
    public static final WorldRenderPipeline ONE_SIDED_CUTOUT_PIPELINE = of(RenderPipeline.builder(RenderPipelines.ENTITY_SNIPPET)
            .withLocation(RegistryUtil.id("pipeline/one_sided_cutout"))
            .withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .withCull(true));

    /** One-sided (back-face culled) translucent models. */
    public static final WorldRenderPipeline ONE_SIDED_TRANSLUCENT_PIPELINE = of(RenderPipeline.builder(RenderPipelines.ENTITY_SNIPPET)
            .withLocation(RegistryUtil.id("pipeline/one_sided_translucent"))
            .withShaderDefine("ALPHA_CUTOUT", 0.1F)
            .withColorTargetState(new ColorTargetState(BlendFunction.TRANSLUCENT))
            .withCull(true));

    /** Position in {@link #all()}, dense from 0. */
    public final int index;
    public final Family family;
    /** Whether the geometry emits light of its own (glows under a shader pack). */
    public final boolean emission;
    /** Whether the colour target blends additively (destination factor one). */
    public final boolean alphaAdditive;
    /** Drawn at full brightness, ignoring the lightmap. */
    public final boolean fullbright;
    /** Whether fog applies. */
    public final boolean fog;
    /** The alpha below which fragments are discarded, or 0 for none. */
    public final float alphaCutout;

    protected WorldRenderPipeline(RenderPipeline built, Family family, boolean emission, boolean fullbright, boolean fog) {
        super(built.getLocation(), built.getShaders(), built.getShaderDefines(), built.getBindGroupLayouts(),
                built.getColorTargetStates(), built.getDepthStencilState(), built.getPolygonMode(), built.isCull(),
                built.vertexFormatPerBuffer, built.getPrimitiveTopology(), built.pushConstantSize());
        this.family = family;
        this.emission = emission;
        this.fullbright = fullbright;
        this.fog = fog;
        this.alphaAdditive = additive(built.getColorTargetStates());
        String cutout = built.getShaderDefines().values().get("ALPHA_CUTOUT");
        this.alphaCutout = cutout == null ? 0.0F : Float.parseFloat(cutout);
        synchronized (ALL) {
            this.index = ALL.size();
            ALL.add(this);
        }
    }

    /** A lit, fogged entity-family pipeline. */
    public static WorldRenderPipeline of(RenderPipeline.Builder builder) {
        return of(builder, Family.ENTITY, false, false, true);
    }

    public static WorldRenderPipeline of(RenderPipeline.Builder builder, Family family, boolean emission,
            boolean fullbright, boolean fog) {
        return new WorldRenderPipeline(builder.build(), family, emission, fullbright, fog);
    }

    /** Every world pipeline made so far, in {@link #index} order. */
    public static List<WorldRenderPipeline> all() {
        return List.copyOf(ALL);
    }

    private static boolean additive(List<ColorTargetState> targets) {
        if (targets.isEmpty()) return false;
        return targets.getFirst().blendFunction()
                .map(blend -> blend.color().destFactor() == BlendFactor.ONE)
                .orElse(false);
    }
}
