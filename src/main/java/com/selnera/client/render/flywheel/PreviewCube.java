package com.selnera.client.render.flywheel;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.material.LightShaders;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;

import net.minecraft.resources.Identifier;

/**
 * The see-through cube of a structure preview: a block-sized box on the block atlas, half transparent, textured
 * 0..1 on every face so an instance's UV region picks the sprite. {@link #SOUTH_MODEL} gives every face the
 * south-facing normal, so all faces of a ghost are shaded alike.
 */
public final class PreviewCube {

    private static final Identifier BLOCK_ATLAS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    private static final int GHOST = 0x80FFFFFF;
    /** Shrunk a hair so a ghost does not z-fight with a placed block's faces. */
    private static final float INSET = 0.002F;

    private static final Material MATERIAL = SimpleMaterial.builder()
            .texture(BLOCK_ATLAS)
            .mipmap(false)
            .useOverlay(false)
            .transparency(Transparency.ORDER_INDEPENDENT)
            .writeMask(WriteMask.COLOR)
            .light(LightShaders.FLAT)
            .ambientOcclusion(false)
            .cardinalLightingMode(CardinalLightingMode.ENTITY)
            .build();

    public static final Model MODEL = new SingleMeshModel(cube(false), MATERIAL);
    public static final Model SOUTH_MODEL = new SingleMeshModel(cube(true), MATERIAL);

    private PreviewCube() {}

    private static PackedQuadMesh cube(boolean south) {
        float a = INSET, b = 1F - INSET;
        PackedQuadMesh.Builder m = PackedQuadMesh.builder(6);
        normal(m, south, 0, 1, 0).vertex(a, b, a, 0, 0, GHOST).vertex(a, b, b, 0, 1, GHOST).vertex(b, b, b, 1, 1, GHOST).vertex(b, b, a, 1, 0, GHOST);
        normal(m, south, 0, -1, 0).vertex(a, a, a, 0, 0, GHOST).vertex(b, a, a, 1, 0, GHOST).vertex(b, a, b, 1, 1, GHOST).vertex(a, a, b, 0, 1, GHOST);
        normal(m, south, 0, 0, -1).vertex(b, a, a, 0, 1, GHOST).vertex(a, a, a, 1, 1, GHOST).vertex(a, b, a, 1, 0, GHOST).vertex(b, b, a, 0, 0, GHOST);
        normal(m, south, 0, 0, 1).vertex(a, a, b, 0, 1, GHOST).vertex(b, a, b, 1, 1, GHOST).vertex(b, b, b, 1, 0, GHOST).vertex(a, b, b, 0, 0, GHOST);
        normal(m, south, -1, 0, 0).vertex(a, a, a, 0, 1, GHOST).vertex(a, a, b, 1, 1, GHOST).vertex(a, b, b, 1, 0, GHOST).vertex(a, b, a, 0, 0, GHOST);
        normal(m, south, 1, 0, 0).vertex(b, a, b, 0, 1, GHOST).vertex(b, a, a, 1, 1, GHOST).vertex(b, b, a, 1, 0, GHOST).vertex(b, b, b, 0, 0, GHOST);
        return m.build();
    }

    private static PackedQuadMesh.Builder normal(PackedQuadMesh.Builder m, boolean south, float x, float y, float z) {
        return south ? m.normal(0, 0, 1) : m.normal(x, y, z);
    }
}
