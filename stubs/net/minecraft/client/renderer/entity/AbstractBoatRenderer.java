// Stand-in for Minecraft: net.minecraft.client.renderer.entity.AbstractBoatRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.vehicle.boat.Boat;

public abstract class AbstractBoatRenderer extends EntityRenderer<Boat, BoatRenderState> {
    private final Identifier texture;

    public AbstractBoatRenderer(EntityRendererProvider.Context context, Identifier texture) {
        super(context);
        this.shadowRadius = 0.8F;
        this.texture = texture;
    }

    protected abstract EntityModel<BoatRenderState> model();

    protected void submitTypeAdditions(BoatRenderState state, PoseStack poseStack, SubmitNodeCollector collector, int lightCoords) {
    }

    @Override
    public BoatRenderState createRenderState() {
        return new BoatRenderState();
    }

    /**
     * Only the yaw is copied, so the hurt, damage, bubble and rowing fields keep their defaults,
     * and submit adds no hurt wobble, unlike the game's boat renderer.
     */
    @Override
    public void extractRenderState(Boat boat, BoatRenderState state, float partialTicks) {
        super.extractRenderState(boat, state, partialTicks);
        state.yRot = boat.getYRot(partialTicks);
    }

    @Override
    public void submit(BoatRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.translate(0.0F, 0.375F, 0.0F);
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - state.yRot));
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
        EntityModel<BoatRenderState> model = this.model();
        collector.submitModel(model, state, poseStack, model.renderType(this.texture), state.lightCoords,
                OverlayTexture.NO_OVERLAY, state.outlineColor, null);
        this.submitTypeAdditions(state, poseStack, collector, state.lightCoords);
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
