/*
 * Renders beam projectiles by splitting the work into two phases. extract copies the entity's beam
 * geometry, bullet config, rotation and age into a State. submitUndeclared later adds the camera
 * orientation and passes the State to the beam tracer looked up by the config's id. The beam
 * vector comes from the entity's stored endpoint when it has render state, and from its view
 * vector otherwise. No tracer is called when the config is null or no tracer is registered for its
 * id.
 */
package com.selnera.client.render.projectile;

import com.selnera.entity.projectile.EntityBulletBeamBase;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.packet.ProjectileStatePayload;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * Beam projectile renderer. It captures the beam origin and endpoint in {@link #extract}
 * and hands drawing to the tracer registered in {@link TracerRegistry} for the bullet config.
 */
public final class BeamProjectileRenderer extends GemEntityRenderer<EntityBulletBeamBase, BeamProjectileRenderer.State> {

    public BeamProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * The model declaration holds only the offScreen setting and no parts, so all visible output
     * comes from the tracer in submitUndeclared.
     */
    protected void setup(Gem.Model<State> declaration) {
        declaration.offScreen();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityBulletBeamBase entity, State state, float partialTicks) {
        // Runs before any entity field is read, so whatever it applies to the entity shows up in
        // this frame's snapshot.
        ProjectileStatePayload.applyPending(entity);
        state.origin = entity.position();
        state.heading = new Vec3(entity.headingX, entity.headingY, entity.headingZ);
        if (entity.hasRenderState()) {
            state.endpoint = new Vec3(entity.beamEndX, entity.beamEndY, entity.beamEndZ);
            state.length = entity.beamLength;
            state.direction = state.endpoint.subtract(state.origin);
            // Squared length at most 1e-12 means the endpoint is within 1e-6 of the origin. The
            // direction then falls back to the heading, rescaled to the beam length, while the
            // endpoint stays as stored. For example, heading (0,0,2) with length 10 gives
            // direction (0,0,10).
            if (state.direction.lengthSqr() <= 1.0e-12 && state.heading.lengthSqr() > 1.0e-12) {
                state.direction = state.heading.normalize().scale(state.length);
            }
        } else {
            // No beam state yet: project 250 blocks along the entity's view vector.
            state.direction = entity.getViewVector(1.0F).scale(250.0D);
            state.endpoint = state.origin.add(state.direction);
            state.length = state.direction.length();
        }
        // Caches the config on the entity so getBulletConfig is only called again while the cached
        // value is still null.
        if (entity.config == null) entity.config = entity.getBulletConfig();
        state.config = entity.config;
        state.yaw = entity.getYRot();
        state.pitch = entity.getXRot();
        state.age = entity.tickCount + partialTicks;
        state.partialTicks = partialTicks;
    }

    @Override
    protected void submitUndeclared(State state, PoseStack poseStack, SubmitSink collector, CameraInfo camera) {
        // The camera orientation is only known at submit time, so it is written into the State
        // here, right before the tracer reads it.
        if (state.config == null) return;
        state.cameraOrientation = camera.orientation;
        TracerRegistry.BeamTracer tracer = TracerRegistry.beam(state.config.id);
        if (tracer != null) tracer.draw(state, poseStack, collector);
    }

    /** Beam render snapshot. */
    public static final class State extends CompatEntityRenderState {
        public Vec3 heading = Vec3.ZERO;
        public Vec3 origin = Vec3.ZERO;
        public Vec3 endpoint = Vec3.ZERO;
        public Vec3 direction = Vec3.ZERO;
        public double length;
        public BulletConfig config;
        public float yaw;
        public float pitch;
        public float age;
        public float partialTicks;
        public Quaternionf cameraOrientation;
    }
}
