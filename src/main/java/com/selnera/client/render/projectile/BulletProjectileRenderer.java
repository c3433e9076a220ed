package com.selnera.client.render.projectile;

import com.selnera.entity.projectile.EntityBulletBaseMK4;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import org.joml.Quaternionf;

/**
 * Bullets of the sedna guns. It copies the bullet's heading and trail out in {@link #extract}
 * and hands drawing to the tracer {@link TracerRegistry} holds for the bullet's config, in a
 * frame turned so the bullet flies along -X and its trail runs back along +X.
 */
public final class BulletProjectileRenderer extends GemEntityRenderer<EntityBulletBaseMK4, BulletProjectileRenderer.State> {

    /** The longest trail drawn behind a bullet, in blocks. */
    private static final double MAX_TRAIL = 5D;

    public BulletProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0F;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        declaration.offScreen();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityBulletBaseMK4 entity, State state, float partialTicks) {
        if (entity.config == null) entity.config = entity.getBulletConfig();
        state.config = entity.config;
        state.yaw = Mth.rotLerp(partialTicks, entity.yRotO, entity.getYRot());
        state.pitch = Mth.lerp(partialTicks, entity.xRotO, entity.getXRot());
        state.age = entity.tickCount + partialTicks;
        // The trail is as long as a tick's flight, but never longer than the way flown so far.
        double travelled = entity.getDeltaMovement().length() * state.age;
        state.length = Math.min(Math.min(entity.getDeltaMovement().length(), travelled), MAX_TRAIL);
        TracerRegistry.BulletTracer tracer = state.config == null ? null : TracerRegistry.bullet(state.config.id);
        if (tracer != null) tracer.extract(entity, state, partialTicks);
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (state.config == null) return;
        TracerRegistry.BulletTracer tracer = TracerRegistry.bullet(state.config.id);
        if (tracer == null) return;
        state.cameraOrientation = camera.orientation;
        pose.pushPose();
        pose.mulPose(frame(state));
        tracer.draw(state, pose, sink);
        pose.popPose();
    }

    /** The turn from world axes into the bullet's frame: yaw about Y, then pitch about Z. */
    static Quaternionf frame(State state) {
        return Axis.YP.rotationDegrees(state.yaw + 90F).mul(Axis.ZP.rotationDegrees(-state.pitch));
    }

    /** Bullet render snapshot. */
    public static final class State extends CompatEntityRenderState {
        public BulletConfig config;
        public float yaw;
        public float pitch;
        public float age;
        /** The trail's length behind the bullet, in blocks. */
        public double length;
        public Quaternionf cameraOrientation;
        /** A streak's half width across the view and its reach ahead, in the bullet's frame. */
        public float sideX, sideY, sideZ;
        public float alongX, alongY, alongZ;
    }
}
