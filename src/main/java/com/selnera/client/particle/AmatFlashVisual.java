/*
 * Draws an antimatter flash as one transformed instance of a shared fan mesh under an additive
 * white material with culling and fade fog. The constructor records the render origin, creates the
 * instance and writes a first frame; after that `beginFrame` rewrites it on every frame. Each
 * write hides the instance once the particle is dead. Otherwise it places the instance at the
 * interpolated position relative to the origin, scales it uniformly by the extent, and tints it
 * white at the core alpha with the particle's light.
 */
package com.selnera.client.particle;

import com.selnera.client.render.RenderTextures;
import com.selnera.client.render.flywheel.PackedQuadMesh;
import com.selnera.particle.AmatFlashParticle;
import com.selnera.render.util.Colors;

import dev.engine_room.flywheel.api.model.Mesh;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import net.minecraft.core.Vec3i;

import org.joml.Matrix4f;

/// Flywheel visual for {@link AmatFlashParticle}: a white additive core scaled to the particle's
/// extent and faded by its core alpha.
public final class AmatFlashVisual implements EffectVisual<AmatFlashParticle>, SimpleDynamicVisual {

    /**
     * Built once during class initialisation. Calling the empty `initModels` triggers that
     * initialisation.
     */
    private static final Model MODEL = new SingleMeshModel(
            mesh(),
            AdditiveParticleModels.material(RenderTextures.WHITE, true, true));

    private final AmatFlashParticle particle;
    private final TransformedInstance instance;
    private final Vec3i origin;
    /**
     * Reused each frame. `translation` resets it first, so transforms never pile up.
     */
    private final Matrix4f pose = new Matrix4f();

    public static void initModels() {
    }

    public AmatFlashVisual(VisualizationContext context, AmatFlashParticle particle, float partialTick) {
        this.particle = particle;
        this.origin = context.renderOrigin();
        this.instance = context.instancerProvider().instancer(InstanceTypes.TRANSFORMED, MODEL).createInstance();
        writeFrame(partialTick);
    }

    /// Fans from an opaque center vertex out to the transparent rim points of
    /// {@link AmatFlashParticle#RIM}, one pair of quads per rim segment.
    private static Mesh mesh() {
        // 100 segments × 2 quads = 200 quads. Each segment reads three rim points, 9 floats from
        // `b = i * 9`; for example i = 2 reads indices 18..26, so `RIM` needs at least 900 values.
        // Centre vertices use -1 (0xFFFFFFFF, opaque white). Rim vertices use 0xFFFFFF, which has
        // zero alpha, so the flash fades toward its edge.
        var mesh = PackedQuadMesh.builder(200).normal(0, 0, 1);
        var rim = AmatFlashParticle.RIM;
        for (int i = 0; i < 100; i++) {
            int b = i * 9;
            mesh.vertex(0, 0, 0, -1);
            mesh.vertex(rim[b], rim[b + 1], rim[b + 2], 0xFFFFFF);
            mesh.vertex(rim[b + 3], rim[b + 4], rim[b + 5], 0xFFFFFF);
            mesh.vertex(rim[b + 6], rim[b + 7], rim[b + 8], 0xFFFFFF);
            // Second quad is centre, p2, p0, p0. Repeating p0 collapses it to a triangle, closing
            // the fan between p2 and p0.
            mesh.vertex(0, 0, 0, -1);
            mesh.vertex(rim[b + 6], rim[b + 7], rim[b + 8], 0xFFFFFF);
            mesh.vertex(rim[b], rim[b + 1], rim[b + 2], 0xFFFFFF);
            mesh.vertex(rim[b], rim[b + 1], rim[b + 2], 0xFFFFFF);
        }
        return mesh.build();
    }

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    private void writeFrame(float partialTick) {
        // Visibility is written before the early return, so a dead particle is hidden rather than
        // left on its last frame.
        instance.setVisible(particle.isAlive());
        if (!particle.isAlive()) return;

        // Subtracts the origin in double precision before narrowing to float, keeping precision
        // far from the world origin.
        float x = (float) (particle.interpX(partialTick) - origin.getX());
        float y = (float) (particle.interpY(partialTick) - origin.getY());
        float z = (float) (particle.interpZ(partialTick) - origin.getZ());

        instance.setTransform(pose.translation(x, y, z).scale(particle.extent(partialTick)));
        // White at the core alpha.
        instance.colorArgb(Colors.argb(particle.coreAlpha(partialTick), 1, 1, 1));
        // `setChanged` follows all writes so the instance is uploaded once with every field
        // updated.
        instance.light(particle.light(partialTick)).setChanged();
    }

    /**
     * No per-tick work; everything happens in `beginFrame`.
     */
    @Override
    public void update(float partialTick) {
    }

    @Override
    public void delete() {
        instance.delete();
    }
}
