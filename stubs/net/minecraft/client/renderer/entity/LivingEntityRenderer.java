// Stand-in for Minecraft: net.minecraft.client.renderer.entity.LivingEntityRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import org.jspecify.annotations.Nullable;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return this.layers.add(layer);
    }

    @Override
    public M getModel() {
        return this.model;
    }

    public abstract Identifier getTextureLocation(S state);

    /**
     * When the body is hidden, this returns null even if glowing is true; the game returns an
     * outline render type in that case, so invisible glowing entities still show.
     */
    protected @Nullable RenderType getRenderType(S state, boolean bodyVisible, boolean translucent, boolean glowing) {
        Identifier texture = this.getTextureLocation(state);
        if (translucent) return net.minecraft.client.renderer.rendertype.RenderTypes.itemEntityTranslucentCull(texture);
        return bodyVisible ? this.model.renderType(texture) : null;
    }

    protected void scale(S state, PoseStack poseStack) {
    }

    protected void setupRotations(S state, PoseStack poseStack, float bodyRot, float scale) {
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - bodyRot));
    }

    protected boolean isBodyVisible(S state) {
        return !state.isInvisible;
    }

    public static int getOverlayCoords(LivingEntityRenderState state, float whiteOverlayProgress) {
        return OverlayTexture.pack(OverlayTexture.u(whiteOverlayProgress), OverlayTexture.v(state.hasRedOverlay));
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.scale(state.scale, state.scale, state.scale);
        this.setupRotations(state, poseStack, state.bodyRot, state.scale);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        this.scale(state, poseStack);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        // The white overlay progress is fixed at 0 here; the game takes it from each entity, so
        // effects such as a creeper's swelling flash do not appear.
        RenderType type = this.getRenderType(state, this.isBodyVisible(state), false, state.appearsGlowing());
        if (type != null) {
            collector.submitModel(this.model, state, poseStack, type, state.lightCoords, getOverlayCoords(state, 0.0F),
                    state.outlineColor, null);
        }
        for (RenderLayer<S, M> layer : this.layers) {
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.bodyRot = Mth.rotLerp(partialTicks, entity.yBodyRotO, entity.yBodyRot);
        state.yRot = Mth.wrapDegrees(entity.yHeadRot - state.bodyRot);
        state.xRot = entity.getXRot();
        state.scale = entity.getScale();
        state.isBaby = entity.isBaby();
        state.isInWater = entity.isInWater();
        state.hasRedOverlay = entity.hurtTime > 0;
    }
}
