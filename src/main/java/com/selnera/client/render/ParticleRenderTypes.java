package com.selnera.client.render;

import dev.golem.core.render.CompatRenderTypes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/**
 * Render types of the batched quad particles, one per texture and kind. Particle quads are written in the entity
 * layout (colour, UV, light, normal), so they share the entity pipelines.
 */
public final class ParticleRenderTypes {

    private static final Map<Identifier, RenderType> OPAQUE = new ConcurrentHashMap<>();
    private static final Map<Identifier, RenderType> LIT_TRANSLUCENT = new ConcurrentHashMap<>();

    private ParticleRenderTypes() {}

    /** Lit, alpha-cutout sheets (gibs, shards): fully opaque where drawn, seen from both sides. */
    public static RenderType opaque(Identifier texture) {
        return OPAQUE.computeIfAbsent(texture, CompatRenderTypes::entityCutoutNoCull);
    }

    /** Lit, alpha-blended sheets (leaves, smoke puffs). */
    public static RenderType litTranslucent(Identifier texture) {
        return LIT_TRANSLUCENT.computeIfAbsent(texture, CompatRenderTypes::entityTranslucent);
    }
}
