/*
 * Draws one ash flake with two instances: an `InstanceParticle` billboard while it falls and a
 * transformed flat quad once it has settled. Each frame sets visibility so that at most one of
 * them shows, and both are hidden when the particle is dead. It then computes an interpolated
 * position relative to the render origin, the size, the spin in radians, a grey ARGB colour from
 * shade and alpha, and the light. Only the visible instance is updated. The five-argument
 * constructor lets callers pass a textured falling model with a matching settled model from
 * `settledModel`.
 */
package com.selnera.client.particle;

import com.selnera.client.render.flywheel.PackedQuadMesh;
import com.selnera.particle.AshesParticle;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;

/// Flywheel visual for {@link AshesParticle}.
///
/// While falling, the ash is drawn as an instanced particle billboard. Once settled it becomes a
/// flat quad lying on the surface, spun about the Y axis.
public final class AshesVisual implements EffectVisual<AshesParticle>, SimpleDynamicVisual {

    private static final int WHITE = 0xFFFFFFFF;

    /// Settled model sharing the material of the default lit particle base.
    private static final Model FLAT = settledModel(ParticleModels.LIT_PARTICLE_BASE);

    private final AshesParticle particle;
    /// Billboard shown while the ash is still falling.
    private final InstanceParticle falling;
    private final Vec3i origin;
    /**
     * Reused matrix. `translation` resets it each frame.
     */
    private final Matrix4f pose = new Matrix4f();
    private final TransformedInstance settled;

    /// The falling-quad model for the given texture.
    public static Model fallingModel(Identifier texture) {
        return ParticleModels.texturedLit(texture);
    }

    /// A flat square on the XZ plane that reuses the falling model's material.
    public static Model settledModel(Model fallingModel) {
        // Square with corners at ±1 on X and Z, facing +Y. It takes the material of the falling
        // model's first mesh, so both states share a texture; a model with no meshes makes
        // `getFirst` throw.
        return new SingleMeshModel(
                PackedQuadMesh.builder(1).normal(0, 1, 0)
                        .vertex(+1, 0, +1, 1, 1, WHITE)
                        .vertex(+1, 0, -1, 1, 0, WHITE)
                        .vertex(-1, 0, -1, 0, 0, WHITE)
                        .vertex(-1, 0, +1, 0, 1, WHITE)
                        .build(),
                fallingModel.meshes().getFirst().material());
    }

    public AshesVisual(VisualizationContext context, AshesParticle particle, float partialTick) {
        // Default pairing: untextured base billboard with the shared flat quad.
        this(context, particle, partialTick, ParticleModels.LIT_PARTICLE_BASE, FLAT);
    }

    public AshesVisual(VisualizationContext context, AshesParticle particle, float partialTick,
                       Model fallingModel, Model settledModel) {
        this.particle = particle;
        this.origin = context.renderOrigin();
        this.falling = context.instancerProvider().instancer(InstanceParticle.TYPE, fallingModel).createInstance();
        this.settled = context.instancerProvider().instancer(InstanceTypes.TRANSFORMED, settledModel).createInstance();
        // Covers the whole texture. It is set once here because nothing changes it later.
        falling.uvRegion(0, 0, 1, 1);
        writeFrame(partialTick);
    }

    @Override
    public void beginFrame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    private void writeFrame(float partialTick) {
        // Settled and falling exclude each other, and both are false for a dead particle.
        boolean flat = particle.isAlive() && particle.settled();
        boolean falling = particle.isAlive() && !flat;
        this.falling.setVisible(falling);
        settled.setVisible(flat);
        if (!particle.isAlive()) return;

        float x = (float) (particle.interpX(partialTick) - origin.getX());
        float y = (float) (particle.interpY(partialTick) - origin.getY());
        float z = (float) (particle.interpZ(partialTick) - origin.getZ());
        float size = particle.size();
        float spin = (float) Math.toRadians(particle.spin(partialTick));
        // Shade and alpha are scaled to 0..255 with truncation. For example, shade 0.5 gives 127
        // (0x7F) and alpha 0.8 gives 204 (0xCC), so `color` is 0xCC7F7F7F.
        int shade = (int) (particle.shade() * 0xFF);
        int alpha = (int) (particle.alpha(partialTick) * 0xFF);
        int color = (alpha << 24) | (shade << 16) | (shade << 8) | shade;
        int light = particle.light(partialTick);

        if (flat) {
            // `settledY` supplies the resting height from the interpolated y. The quad is turned
            // about Y by the spin and then scaled.
            settled.setTransform(pose.translation(x, particle.settledY(y), z).rotateY(spin).scale(size));
            settled.colorArgb(color).light(light).setChanged();
        } else {
            this.falling.position(x, y, z);
            // Both positions get the already interpolated point, so the instance carries no motion
            // between them.
            this.falling.previousPosition(x, y, z);
            // Doubling matches the flat quad, whose ±1 corners scaled by `size` span 2 × size.
            this.falling.size(2 * size);
            this.falling.animation(spin, spin, 0, 1);
            this.falling.colorArgb(color).light(light).setChanged();
        }
    }

    @Override
    public void update(float partialTick) {}

    @Override
    public void delete() {
        // Both instances were created up front, so both must be released regardless of state.
        falling.delete();
        settled.delete();
    }
}
