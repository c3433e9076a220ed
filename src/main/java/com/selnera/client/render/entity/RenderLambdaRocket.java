/*
 * Renders the lambda rocket as a Wavefront OBJ mesh plus a flare that faces the camera. extract
 * stores the interpolated position and a flare scale from RocketFlare. That scale is computed from
 * the fractional age and a random double. submit queues the mesh with the entity's light. It then,
 * in its own pose, lets RocketFlare turn toward the camera from the stored position, doubles the
 * size and submits the flare. Culling is off, so both are drawn even off-screen.
 */
package com.selnera.client.render.entity;

import com.selnera.client.model.WavefrontObj;
import com.selnera.entity.missile.EntityRocketLambda;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.Vec3;

public class RenderLambdaRocket extends CompatEntityRenderer<EntityRocketLambda, RenderLambdaRocket.State> {

    /**
     * The mesh and render type are loaded once into static fields and shared by every renderer
     * instance.
     */
    public static final WavefrontObj MODEL = WavefrontObj.load(Ids.of("hbm", "models/lambda_rocket.obj"));
    public static final RenderType TYPE = CompatRenderTypes.entityCutoutCull(Ids.of("hbm", "textures/models/lambda_rocket.png"));

    /** The interpolated position, only ever read for the flare - the rest of the entity is drawn by
     *  the model. Defaulted rather than carried as a nullable. */
    public static final class State extends CompatEntityRenderState {
        /**
         * Defaulting to Vec3.ZERO means the flare code never sees null if submit runs before any
         * extract.
         */
        Vec3 position = Vec3.ZERO;
        float flare;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityRocketLambda entity, State state, float partialTicks) {
        state.position = entity.getPosition(partialTicks);
        // A fresh random double is drawn on every extract, so the flare scale can differ between
        // frames even at the same age.
        state.flare = RocketFlare.scale(entity.tickCount + partialTicks, entity.getRandom().nextDouble());
    }

    public RenderLambdaRocket(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0;
    }

    @Override
    public boolean culled(EntityRocketLambda entity) {
        // The rocket is never frustum-culled, so the mesh and flare draw even when its box is out
        // of view.
        return false;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        // The light is copied to a local so the deferred mesh callback does not hold the state
        // object.
        int light = state.lightCoords;

        sink.submitCustomGeometry(poseStack, TYPE, (pose, buffer) ->
                MODEL.renderAll(pose, buffer, light, OverlayTexture.NO_OVERLAY));

        // the flare, turned toward the camera
        poseStack.pushPose();
        // The flare's camera turn and scale stay inside this push/pop, so they never touch the
        // mesh queued above.
        RocketFlare.towardCamera(poseStack, state.position, camera, 1.0);
        poseStack.scale(2.0F, 2.0F, 2.0F);
        RocketFlare.submit(poseStack, sink, camera, state.flare, 1.0F, 0.75F, 0.5F);
        poseStack.popPose();
    }
}
