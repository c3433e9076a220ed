/*
 * Builds the static Flywheel models for additive particles: a shockwave square lying on the XZ
 * plane, a flare on `FogQuadMesh`, and an upright RBMK flame square on the XY plane. Every model
 * gets its material from `material`, which fixes order-independent additive blending, a
 * colour-only write mask, flat light, and no mipmaps, overlay, cutout or ambient occlusion.
 * Callers choose only backface culling and fog.
 */
package com.selnera.client.particle;

import com.selnera.client.render.flywheel.EffectVisuals;
import com.selnera.client.render.flywheel.PackedQuadMesh;
import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.material.CutoutShaders;
import dev.engine_room.flywheel.lib.material.FogShaders;
import dev.engine_room.flywheel.lib.material.LightShaders;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;

import net.minecraft.resources.Identifier;

/// Additive-blended particle models shared by the Flywheel particle visuals.
final class AdditiveParticleModels {
    /**
     * Packed ARGB with every channel at full, used as the vertex colour for each corner below.
     */
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * One quad with corners at ±1 on X and Z and UVs spanning 0..1, facing +Y. Culling is off, so
     * it also shows from below.
     */
    static final Model SHOCKWAVE = new SingleMeshModel(
            PackedQuadMesh.builder(1).normal(0, 1, 0)
                    .vertex(-1, 0, -1, 1, 1, WHITE)
                    .vertex(-1, 0, 1, 1, 0, WHITE)
                    .vertex(1, 0, 1, 0, 0, WHITE)
                    .vertex(1, 0, -1, 0, 1, WHITE)
                    .build(),
            material(RegistryUtil.id("textures/particle/shockwave.png"), false, false)
    );
    /**
     * The flare culls back faces and uses no fog shader.
     */
    static final Model FLARE = new SingleMeshModel(
            FogQuadMesh.INSTANCE,
            material(RegistryUtil.id("textures/particle/flare.png"), true, false)
    );

    /**
     * Half-unit square centred on the origin in the XY plane. It is package-visible so other
     * visuals can reuse the mesh as well as `RBMK_FLAME`.
     */
    static final PackedQuadMesh RBMK_QUAD = PackedQuadMesh.builder(1).normal(0, 1, 0)
            .vertex(-.5, -.5, 0, 0, 1, WHITE)
            .vertex(-.5, .5, 0, 0, 0, WHITE)
            .vertex(.5, .5, 0, 1, 0, WHITE)
            .vertex(.5, -.5, 0, 1, 1, WHITE)
            .build();
    static final Model RBMK_FLAME = new SingleMeshModel(
            RBMK_QUAD,
            material(RegistryUtil.id("textures/particle/rbmk_fire.png"), true, false)
    );

    private AdditiveParticleModels() {
    }

    /**
     * `fog` true selects `EffectVisuals.FADE`, false selects `FogShaders.NONE`. `WriteMask.COLOR`
     * keeps these particles from writing depth, so overlapping additive quads do not hide one
     * another.
     */
    static Material material(Identifier texture, boolean cull, boolean fog) {
        return SimpleMaterial.builder()
                .texture(texture)
                .mipmap(false)
                .useOverlay(false)
                .transparency(Transparency.ORDER_INDEPENDENT_ADDITIVE)
                .writeMask(WriteMask.COLOR)
                .cutout(CutoutShaders.OFF)
                .light(LightShaders.FLAT)
                .ambientOcclusion(false)
                .cardinalLightingMode(CardinalLightingMode.OFF)
                .backfaceCulling(cull)
                .fog(fog ? EffectVisuals.FADE : FogShaders.NONE)
                .build();
    }
}
