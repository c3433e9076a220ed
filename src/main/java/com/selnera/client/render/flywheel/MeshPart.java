package com.selnera.client.render.flywheel;

import com.selnera.render.loader.GroupObject;
import com.selnera.render.loader.HFRWavefrontObject;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.material.CutoutShaders;
import dev.engine_room.flywheel.lib.material.LightShaders;
import dev.engine_room.flywheel.lib.material.Materials;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;

import net.minecraft.resources.Identifier;

/**
 * One instanced piece of a machine: a {@link PackedQuadMesh} and the {@link Material} it is drawn with, and the
 * Flywheel {@link Model} made of the two (built once, on first use).
 */
public final class MeshPart {

    /** The colour molten metal is tinted with. */
    private static final int MOLTEN = 0xFFFF9A3C;

    private final PackedQuadMesh mesh;
    private final Material material;
    private Model model;

    public MeshPart(PackedQuadMesh mesh, Material material) {
        this.mesh = mesh;
        this.material = material;
    }

    /** One Wavefront group as a part. */
    public static MeshPart obj(GroupObject group, boolean smooth, Material material) {
        return new MeshPart(PackedQuadMesh.of(group, smooth), material);
    }

    /** Every group of a Wavefront object as a part, indexed like {@link HFRWavefrontObject#groups}. */
    public static MeshPart[] objParts(HFRWavefrontObject object, boolean smooth, Material material) {
        MeshPart[] parts = new MeshPart[object.groups.length];
        for (int i = 0; i < parts.length; i++) parts[i] = obj(object.groups[i], smooth, material);
        return parts;
    }

    /**
     * The standard machine material: the texture lit by the world, alpha cut at one tenth, with ambient occlusion and
     * the entity-style face shading, both faces drawn.
     */
    public static Material litCutout(Identifier texture) {
        return SimpleMaterial.builderOf(Materials.CUTOUT)
                .texture(texture)
                .mipmap(false)
                .cutout(CutoutShaders.ONE_TENTH)
                .light(LightShaders.SMOOTH)
                .cardinalLightingMode(CardinalLightingMode.ENTITY)
                .backfaceCulling(false)
                .build();
    }

    /** The part glowing in molten-metal orange (its vertices tinted; its material kept). */
    public static MeshPart molten(MeshPart part) {
        return new MeshPart(part.mesh.tinted(MOLTEN), part.material);
    }

    /** The same mesh drawn with another material. */
    public MeshPart withMaterial(Material material) {
        return new MeshPart(mesh, material);
    }

    public PackedQuadMesh mesh() {
        return mesh;
    }

    public Material material() {
        return material;
    }

    public synchronized Model model() {
        if (model == null) model = new SingleMeshModel(mesh, material);
        return model;
    }
}
