/*
 * Client renderer for the falling custom nuke. Drawing is passed to HbmNukeObjRenderer, with the
 * entity's synced facing and a pitch interpolated for the frame.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class HbmFallingCustomNukeRenderer extends EntityRenderer<HbmFallingCustomNukeEntity> {
    public HbmFallingCustomNukeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public boolean shouldRender(HbmFallingCustomNukeEntity entity, Frustum frustum, double x, double y, double z) {
        // The frustum is ignored, and culling uses only the entity's own distance threshold,
        // measured from the camera position given as x, y and z.
        return entity.shouldRenderAtSqrDistance(entity.distanceToSqr(x, y, z));
    }

    @Override
    public void render(HbmFallingCustomNukeEntity entity, float yaw, float partialTick, PoseStack poses, MultiBufferSource buffers, int light) {
        // Blends the previous and current pitch by partialTick so the tilt moves smoothly between
        // server ticks.
        HbmNukeObjRenderer.renderFallingCustom(poses, buffers, light, entity.facing(), Mth.lerp(partialTick, entity.xRotO, entity.getXRot()));
    }

    @Override
    public ResourceLocation getTextureLocation(HbmFallingCustomNukeEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/custom_nuke.png");
    }
}
