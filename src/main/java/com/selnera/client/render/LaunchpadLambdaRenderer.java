/*
 * Draws the lambda launch pad from a model declared once in setup, centred on the block and turned
 * about Y to the block's facing. When slot 0 holds any item, it also draws the rocket through a
 * separate custom-geometry submit. extract copies two values into State: the facing yaw and the
 * loaded flag. The declaration reads the yaw, and submitUndeclared reads both, so the pad and the
 * rocket share one angle.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.client.render.entity.RenderLambdaRocket;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityLaunchpadLambda;
import com.selnera.util.Facing;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The large walled launch pad: the pad with its fuel lines, and the lambda rocket standing on it
 * once one is loaded.
 */
public final class LaunchpadLambdaRenderer extends GemBER<TileEntityLaunchpadLambda, LaunchpadLambdaRenderer.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/launchpad_lambda.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/launchpad_lambda.png");

    public static final class State extends CompatRenderState {
        float yaw;
        boolean loaded;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        declaration.offScreen().viewDistance(256).part(model.all(), surface)
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityLaunchpadLambda be, State state, float partialTicks, Vec3 cameraPosition) {
        // The yaw comes from the block state's facing. The same value turns both the declared pad
        // and the rocket in submitUndeclared, which keeps the rocket aligned with the pad's walls.
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 0);
        state.loaded = !be.inventory.getStackInSlot(0).isEmpty();
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // With slot 0 empty, only the declared pad is drawn.
        if (!state.loaded) return;
        int light = state.lightCoords;
        pose.pushPose();
        // The rocket stands on top of the pad, at the block's centre in X and Z and one block up.
        // It is then turned by the pad's yaw.
        pose.translate(0.5F, 1F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        sink.submitCustomGeometry(pose, RenderLambdaRocket.TYPE,
                (entry, buffer) -> RenderLambdaRocket.MODEL.renderAll(entry, buffer, light, OverlayTexture.NO_OVERLAY));
        // Popping here undoes the translation and rotation, so later submits sharing this pose
        // stack are not shifted.
        pose.popPose();
    }
}
