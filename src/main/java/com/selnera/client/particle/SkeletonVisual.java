/*
 * Renders one skeleton part particle as an instance of a textured mesh cut from a shared OBJ. All
 * models are built once in static fields: parts 0 to 2 have a clean and a bloodied array, and part
 * 3 has its own pair. The constructor picks the model from the particle's part and group, creates
 * the instance and writes a first frame. Each later frame, writeFrame rebuilds the transform from
 * the interpolated position, yaw and pitch and rewrites color and light, hiding the instance once
 * the particle is dead. delete releases it.
 */
package com.selnera.client.particle;

import com.selnera.client.render.flywheel.PackedQuadMesh;
import com.selnera.main.ResourceManager;
import com.selnera.particle.SkeletonParticle;
import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.material.LightShaders;
import dev.engine_room.flywheel.lib.material.SimpleCutoutShader;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;

/**
 * Draws a skeleton part as a static mesh; per-frame writes are just a transform, color and lighting.
 */
public final class SkeletonVisual implements EffectVisual<SkeletonParticle>, SimpleDynamicVisual {

    // one model per part index 0..2, in clean and bloodied textures
    private static final Model[] CLEAN = models(ResourceManager.skeleton_tex);
    /**
     * Same meshes as CLEAN, indexed the same way, but with the bloodied texture.
     */
    private static final Model[] GIB = models(ResourceManager.skeleton_blood_tex);

    /**
     * Builds a three-element array where index i holds part i with the given texture. Part 3 is
     * left out, so callers must handle it separately, as the constructor does.
     */
    private static Model[] models(final Identifier texture) {
        Model[] m = new Model[3];
        for (int i = 0; i < m.length; i++) m[i] = model(i, texture);
        return m;
    }

    // part 3 is the villager variant with its own textures
    private static final Model VILLAGER = model(3, ResourceManager.skoilet_tex);
    private static final Model VILLAGER_GIB = model(3, ResourceManager.skoilet_blood_tex);

    /**
     * Takes only the OBJ group named by SkeletonParticle.partId(part). The material disables
     * mipmapping, overlay and ambient occlusion. It uses order-independent transparency that
     * writes color but not depth, a cutout shader, flat light shading, entity cardinal lighting
     * and backface culling.
     */
    private static Model model(final int part, final Identifier texture) {
        return new SingleMeshModel(PackedQuadMesh.of(ResourceManager.skeleton_obj, SkeletonParticle.partId(part)), SimpleMaterial.builder()
                        .texture(texture)
                        .mipmap(false)
                        .useOverlay(false)
                        .transparency(Transparency.ORDER_INDEPENDENT)
                        .writeMask(WriteMask.COLOR)
                        .cutout(new SimpleCutoutShader(RegistryUtil.id("cutout/zero.glsl")))
                        .light(LightShaders.FLAT)
                        .ambientOcclusion(false)
                        .cardinalLightingMode(CardinalLightingMode.ENTITY)
                        .backfaceCulling(true)
                        .build());
    }

    private final SkeletonParticle particle;
    private final TransformedInstance instance;
    private final Vec3i origin;
    private final Matrix4f pose = new Matrix4f();

    public SkeletonVisual(final VisualizationContext context, final SkeletonParticle particle, final float partialTick) {
        this.particle = particle;
        this.origin = context.renderOrigin();

        // The part must be 0 to 3; any other value would index past the three-element arrays.
        final int part = particle.part();
        // Part 3 checks GIB_EXT_GROUP and parts 0 to 2 check GIB_GROUP. For example, part 3 in
        // GIB_EXT_GROUP gets VILLAGER_GIB, part 1 in GIB_GROUP gets GIB[1], and part 1 in any
        // other group gets CLEAN[1].
        final Model model = part == 3
                ? (particle.getGroup() == SkeletonParticle.GIB_EXT_GROUP ? VILLAGER_GIB : VILLAGER)
                : (particle.getGroup() == SkeletonParticle.GIB_GROUP ? GIB[part] : CLEAN[part]);
        this.instance = context.instancerProvider().instancer(InstanceTypes.TRANSFORMED, model).createInstance();
        // Writing a frame right away gives the instance a pose before the first beginFrame.
        writeFrame(partialTick);
    }

    @Override
    public void beginFrame(final DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    private void writeFrame(final float partialTick) {
        // Visibility is set before the early return, so a dead part is hidden rather than frozen
        // in place.
        instance.setVisible(particle.isAlive());
        if (!particle.isAlive()) return;

        // Positions are taken relative to the render origin, subtracting in double before
        // narrowing to float.
        final float x = (float) (particle.interpX(partialTick) - origin.getX());
        final float y = (float) (particle.interpY(partialTick) - origin.getY());
        final float z = (float) (particle.interpZ(partialTick) - origin.getZ());

        // translate -> yaw (Y) -> pitch (X), then a fixed -pi/2 turn about Y for the mesh's facing
        instance.setTransform(pose
                .translation(x, y, z)
                .rotateY((float) Math.toRadians(particle.yaw(partialTick)))
                .rotateX((float) Math.toRadians(particle.pitch(partialTick)))
                .rotateY(-1.5707963267948966f));

        // Color and light are both interpolated per frame. setChanged is called once, after the
        // transform, color and light are all written.
        instance.colorArgb(particle.argb(partialTick))
                .light(particle.light(partialTick))
                .setChanged();
    }

    /**
     * Empty because all per-frame work happens in beginFrame.
     */
    @Override public void update(float partialTick) { }
    @Override public void delete() { instance.delete(); }
}
