/*
 * Draws the smoke trail of a spent casing particle as a ribbon of Flywheel instances, one per
 * trail segment, all sharing one two-quad model. On each frame, writeFrame reads the trail's node
 * array and base position. It places each segment between two consecutive nodes, relative to the
 * render origin, and hides instances left over from a longer earlier frame. The instance pool only
 * grows, and delete releases every instance it has created.
 */
package com.selnera.client.particle;

import com.selnera.client.render.RenderTextures;
import com.selnera.client.render.flywheel.PackedQuadMesh;
import com.selnera.particle.CasingParticle;
import com.selnera.particle.casing.CasingSmokeTrail;
import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.material.LightShaders;
import dev.engine_room.flywheel.lib.material.SimpleCutoutShader;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.core.Vec3i;

/// A spent cartridge's smoke ribbon, drawn with Flywheel.
/// Each segment of the trail is one instance spanning from one node (its position) to the next
/// node (its previous position); the model is two quads fading out sideways from the centre line.
public final class CasingSmokeVisual implements EffectVisual<CasingParticle>, SimpleDynamicVisual {
    /**
     * Centre vertices at x = 0 have a full alpha byte and edge vertices at x = ±1 have zero, so
     * colour fades across each half. Culling is off, so the ribbon shows from both sides, and the
     * write mask is colour only, so no depth is written.
     */
    private static final Model MODEL = new SingleMeshModel(
            PackedQuadMesh.builder(2)
                    .normal(0, 1, 0)
                    .vertex( 0,  0,  0, 0xffffffff)
                    .vertex( 1,  0,  0, 0x00ffffff)
                    .vertex( 1,  1,  0, 0x00ffffff)
                    .vertex( 0,  1,  0, 0xffffffff)
                    .vertex( 0,  0,  0, 0xffffffff)
                    .vertex(-1,  0,  0, 0x00ffffff)
                    .vertex(-1,  1,  0, 0x00ffffff)
                    .vertex( 0,  1,  0, 0xffffffff)
                    .build(),
            SimpleMaterial.builder()
                    .texture(RenderTextures.WHITE)
                    .mipmap(false)
                    .useOverlay(false)
                    .transparency(Transparency.ORDER_INDEPENDENT)
                    .writeMask(WriteMask.COLOR)
                    .cutout(new SimpleCutoutShader(RegistryUtil.id("cutout/zero.glsl")))
                    .light(LightShaders.FLAT)
                    .ambientOcclusion(false)
                    .cardinalLightingMode(CardinalLightingMode.ENTITY)
                    .backfaceCulling(false)
                    .build());
    /**
     * Calling this runs the class's static initialiser, so MODEL is built at that point rather
     * than when the first visual is made.
     */
    public static void initModels() {}

    private final CasingParticle particle;
    private final CasingSmokeTrail smoke;
    private final Instancer<InstanceParticle> instancer;
    private final Vec3i origin;
    /**
     * A pool of instances that grows but never shrinks. `active` counts how many were shown in the
     * previous frame, so the next frame knows which ones to hide.
     */
    private InstanceParticle[] instances = new InstanceParticle[0];
    private int active;

    public CasingSmokeVisual(VisualizationContext context, CasingParticle particle) {
        this.particle = particle;
        // Fails at once with a NullPointerException if the particle has no smoke trail.
        this.smoke = Objects.requireNonNull(particle.getSmokeTrail());
        this.origin = context.renderOrigin();
        this.instancer = context.instancerProvider().instancer(InstanceParticle.CASING_SMOKE, MODEL);
        writeFrame();
    }

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        writeFrame();
    }

    private void writeFrame() {
        // A dead casing shows no smoke.
        int count = particle.isAlive() ? smoke.getVisualSegmentCount() : 0;
        if (count > instances.length) {
            int old = instances.length;
            // Grows to double plus one, or straight to count when that is larger. For example, it
            // goes from 3 to 7 when 4 segments are needed, or from 0 to 5. New instances start
            // hidden until a frame fills them.
            instances = Arrays.copyOf(instances, Math.max(count, old * 2 + 1));
            for (int i = old; i < instances.length; i++) {
                instances[i] = instancer.createInstance();
                instances[i].setVisible(false);
            }
        }
        if (count > 0) {
            float[] nodes = smoke.getFrame(); // per node: x, y, z, texture coordinate
            float baseX = (float) (smoke.getFrameX() - origin.getX());
            float baseY = (float) (smoke.getFrameY() - origin.getY());
            float baseZ = (float) (smoke.getFrameZ() - origin.getZ());
            for (int i = 0; i < count; i++) {
                // Each node takes four floats, and segment i reads node i and node i + 1, so the
                // frame must hold count + 1 nodes. For example, 3 segments read floats 0 to 15.
                int b = i * 4;
                InstanceParticle instance = instances[i];
                instance.setVisible(true);
                instance.position(baseX + nodes[b], baseY + nodes[b + 1], baseZ + nodes[b + 2]);
                instance.previousPosition(baseX + nodes[b + 4], baseY + nodes[b + 5], baseZ + nodes[b + 6]);
                // The uv region carries the trail's half width and half depth and the texture
                // coordinates of both end nodes, rather than a texture rectangle.
                instance.uvRegion(smoke.getFrameHalfWidth(), smoke.getFrameHalfDepth(),
                        nodes[b + 3], nodes[b + 7]);
                instance.light(smoke.getFrameLight()).setChanged();
            }
        }
        // Hides instances that were shown last frame but not this one; those at or beyond `active`
        // are already hidden.
        for (int i = count; i < active; i++) {
            instances[i].setVisible(false);
        }
        active = count;
    }

    @Override
    public void update(float partialTick) {}

    @Override
    public void delete() {
        for (InstanceParticle instance : instances) {
            instance.delete();
        }
    }
}
