/*
 * Draws one haze particle as several billboard instances, one per entry of HazeParticle.QUADS, all
 * drawn from a single shared model built on the fog quad mesh. The constructor creates and sizes
 * every instance once and then writes the first state. Each tick, writeTick moves them relative to
 * the render origin and pushes the particle's alpha. The per-frame update does nothing, and delete
 * releases the instances.
 */
package com.selnera.particle;

import com.selnera.client.particle.FogQuadMesh;
import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visual.TickableVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.BillboardInstance;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.material.LightShaders;
import dev.engine_room.flywheel.lib.material.SimpleCutoutShader;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;
import dev.engine_room.flywheel.lib.visual.SimpleTickableVisual;

import net.minecraft.core.Vec3i;
import net.minecraft.util.LightCoordsUtil;

public final class HazeVisual implements EffectVisual<HazeParticle>, SimpleTickableVisual {

    public static void initModels() {
        // Empty hook; calling it forces the static model constant to be built.
    }


    /**
     * Shared by every HazeVisual; writing only color (no depth) keeps overlapping haze layers from
     * hiding one another, and disabled backface culling keeps each quad visible from either side.
     */
    private static final Model MODEL = new SingleMeshModel(FogQuadMesh.INSTANCE,
        SimpleMaterial.builder() //
              .texture(HazeParticle.TEXTURE) //
              .mipmap(false) //
              .useOverlay(false) //
              .transparency(Transparency.ORDER_INDEPENDENT) //
              .writeMask(WriteMask.COLOR) //
              .cutout(new SimpleCutoutShader(RegistryUtil.id("cutout/zero.glsl"))) //
              .light(LightShaders.FLAT) //
              .ambientOcclusion(false) //
              .cardinalLightingMode(CardinalLightingMode.OFF) //
              .backfaceCulling(false) //
              .build()
    );

    private final HazeParticle particle;

    /**
     * Index i here always pairs with HazeParticle.QUADS[i], both in the constructor and in
     * writeTick.
     */
    private final BillboardInstance[] instances = new BillboardInstance[HazeParticle.QUADS.length];

    /**
     * Captured once; positions are stored as floats relative to it, so large world coordinates
     * keep their precision near the camera.
     */
    private final Vec3i origin;

    public HazeVisual(VisualizationContext ctx, HazeParticle particle) {
        this.particle = particle;
        this.origin = ctx.renderOrigin();

        Instancer<BillboardInstance> instancer = ctx.instancerProvider().instancer(InstanceTypes.BILLBOARD, MODEL);

        for (int i = 0; i < instances.length; i++) {
            var quad = HazeParticle.QUADS[i];

            instances[i] = instancer.createInstance();
            // Size is sizeFactor × 2 × scale, e.g. a sizeFactor of 0.5 with scale 3 gives 3; the
            // full texture is mapped and a fixed light value means world lighting never changes
            // the haze.
            instances[i].size(quad.sizeFactor() * 2f * particle.scale())
                        .uvRegion(0, 0, 1, 1)
                        .light(LightCoordsUtil.pack(15, 0));
        }

        // Without this first write the instances would have no position or color until the first
        // tick.
        writeTick();
    }

    @Override
    public void tick(TickableVisual.Context ctx) {
        writeTick();
    }

    private void writeTick() {
        // Once the particle is dead, every instance is hidden and its position and color writes
        // are skipped.
        boolean visible = particle.isAlive();

        // A partial tick of 1.0 takes the current tick's position; e.g. x = 100.5 with an origin x
        // of 96 gives 4.5.
        float x = (float) (particle.interpX(1.0F) - origin.getX());
        float y = (float) (particle.interpY(1.0F) - origin.getY());
        float z = (float) (particle.interpZ(1.0F) - origin.getZ());
        float alpha = particle.alpha();

        for (int i = 0; i < instances.length; i++) {
            var inst = instances[i];

            inst.setVisible(visible);

            if (visible) {
                var quad = HazeParticle.QUADS[i];

                inst.position(x + quad.offsetX(), y + quad.offsetY(), z + quad.offsetZ());
                // setChanged flags the instance so its new position and color reach the instancer.
                inst.color(1, 1, 1, alpha)
                    .setChanged();
            }
        }
    }

    @Override
    public void update(float pt) {
        // Visibility / transform / color are computed by writeTick() per tick;
        // nothing per-frame to do here.
    }

    @Override
    public void delete() {
        // Only the instances created here are deleted; the shared instancer and MODEL stay alive.
        for (var instance : instances) {
            instance.delete();
        }
    }
}
