/*
 * Draws fallout rain for one entity as a pool of stretched, textured quads, one per rain column,
 * whose geometry arrives as a precomputed frame. Each visual registers with FalloutRainVisuals in
 * its constructor and unregisters in _delete. FalloutRainVisuals.capture stores a frame or null
 * through publishFrame, and frame reads it each render frame. It grows the pool, then places,
 * sizes, textures, colours and lights each quad, and hides quads left over from the previous
 * frame. A null frame hides every active quad.
 */
package com.selnera.client.render.flywheel;

import com.selnera.client.render.FalloutRainColumns;
import com.selnera.entity.effect.FalloutRainEntity;
import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.UvTransformedInstance;
import dev.engine_room.flywheel.lib.material.CutoutShaders;
import dev.engine_room.flywheel.lib.material.LightShaders;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;

import java.util.Arrays;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

public final class FalloutRainVisual extends HbmDynamicEntityVisual<FalloutRainEntity> {
    /**
     * The mesh is one quad from (0,0,0) to (1,1,0) with UVs spanning 0..1, so per-instance
     * transforms and UV regions stretch it to each column. The material writes colour only, blends
     * order-independently, uses a one-tenth cutout, and draws both sides since backface culling is
     * off.
     */
    private static final Model MODEL = new SingleMeshModel(
            PackedQuadMesh.builder(1)
                    .normal(0.0F, 1.0F, 0.0F)
                    .vertex(0.0, 0.0, 0.0, 0.0, 0.0, -1)
                    .vertex(1.0, 0.0, 0.0, 1.0, 0.0, -1)
                    .vertex(1.0, 1.0, 0.0, 1.0, 1.0, -1)
                    .vertex(0.0, 1.0, 0.0, 0.0, 1.0, -1)
                    .build(),
            SimpleMaterial.builder()
                    .texture(RegistryUtil.id("textures/entity/fallout.png"))
                    .mipmap(false)
                    .useOverlay(false)
                    .transparency(Transparency.ORDER_INDEPENDENT)
                    .writeMask(WriteMask.COLOR)
                    .cutout(CutoutShaders.ONE_TENTH)
                    .light(LightShaders.FLAT)
                    .ambientOcclusion(false)
                    .cardinalLightingMode(CardinalLightingMode.ENTITY)
                    .backfaceCulling(false)
                    .build());

    /**
     * Volatile so a frame stored by publishFrame is seen by frame, which reads it once into a
     * local and uses that single snapshot throughout.
     */
    private volatile FalloutRainColumns.@Nullable Frame rainFrame;
    private UvTransformedInstance[] instances = new UvTransformedInstance[0];
    private final Matrix4f pose = new Matrix4f();
    /**
     * Number of instances made visible by the last frame, so only the no longer used tail needs
     * hiding.
     */
    private int active;

    public static void initModels() {
    }

    public FalloutRainVisual(VisualizationContext ctx, FalloutRainEntity entity, float partialTick) {
        super(ctx, entity, partialTick);
        // Registration makes this visual reachable by FalloutRainVisuals.capture until _delete
        // removes it.
        FalloutRainVisuals.add(this);
    }

    FalloutRainEntity entity() {
        return this.entity;
    }

    boolean hasFrame() {
        return this.rainFrame != null;
    }

    void publishFrame(FalloutRainColumns.@Nullable Frame frame) {
        this.rainFrame = frame;
    }

    @Override
    public boolean isVisible(FrustumIntersection frustum) {
        // Fallout rain is never frustum culled.
        return true;
    }

    @Override
    protected void frame(DynamicVisual.Context frame) {
        FalloutRainColumns.Frame data = this.rainFrame;
        int count = data == null ? 0 : data.count();
        // The pool grows to at least count and at least double plus one. From 0 with count 3 it
        // becomes max(3, 1) = 3. From 3 with count 4 it becomes 7. New instances start hidden, and
        // the pool never shrinks.
        if (count > this.instances.length) {
            int old = this.instances.length;
            this.instances = Arrays.copyOf(this.instances, Math.max(count, old * 2 + 1));
            Instancer<UvTransformedInstance> instancer = instancerProvider()
                    .instancer(InstanceTypes.UV_TRANSFORMED, MODEL);
            for (int i = old; i < this.instances.length; i++) {
                this.instances[i] = instancer.createInstance();
                this.instances[i].setVisible(false);
            }
        }

        if (data != null) {
            // Entity position relative to the render origin; each column's minimum corner is added
            // to it.
            float originX = (float) (data.entityX() - renderOrigin().getX());
            float originY = (float) (data.entityY() - renderOrigin().getY());
            float originZ = (float) (data.entityZ() - renderOrigin().getZ());
            float[] coordinates = data.vertices();
            int[] colors = data.colors();
            int[] lights = data.lights();
            for (int i = 0; i < count; i++) {
                // Each column takes ten floats: minimum corner at 0 to 2, maximum corner at 3 to
                // 5, and UV minimum and maximum at 6 to 9.
                int base = i * 10;
                float x0 = coordinates[base];
                float y0 = coordinates[base + 1];
                float z0 = coordinates[base + 2];
                float x1 = coordinates[base + 3];
                float y1 = coordinates[base + 4];
                float z1 = coordinates[base + 5];
                float width = x1 - x0;
                float height = y1 - y0;
                float depth = z1 - z0;
                UvTransformedInstance instance = this.instances[i];
                instance.setVisible(true);
                // The quad's local x maps to width along world x plus depth along world z, and
                // local y maps to height. For example, a column with x0 equal to x1 becomes a quad
                // facing along x, spanning z.
                instance.setTransform(this.pose.identity()
                        .m00(width).m02(depth)
                        .m11(height)
                        .m30(originX + x0).m31(originY + y0).m32(originZ + z0));
                // uvRegion takes an offset and a size, hence the maximum minus minimum UVs.
                instance.uvRegion(coordinates[base + 6], coordinates[base + 7],
                        coordinates[base + 8] - coordinates[base + 6],
                        coordinates[base + 9] - coordinates[base + 7]);
                instance.colorArgb(colors[i])
                        .light(lights[i])
                        .setChanged();
            }
        }
        // Hides quads used last frame but not this one: with active 5 and count 2, indices 2, 3
        // and 4 are hidden.
        for (int i = count; i < this.active; i++) {
            this.instances[i].setVisible(false);
        }
        this.active = count;
    }

    @Override
    protected void _delete() {
        FalloutRainVisuals.remove(this);
        // Deletes every pooled instance, hidden ones included.
        for (UvTransformedInstance instance : this.instances) {
            instance.delete();
        }
    }
}
