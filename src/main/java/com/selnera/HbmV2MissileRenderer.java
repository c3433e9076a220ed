/*
 * Draws the missile entity as a scaled item model of its loaded missile item. Once launched, the
 * model turns to the missile's interpolated yaw and pitch so it points along its flight. Before
 * launch it stands unrotated on the pad.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

public final class HbmV2MissileRenderer
    extends EntityRenderer<HbmV2MissileEntity> {
    public HbmV2MissileRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.5F;
    }

    @Override
    public void render(
        HbmV2MissileEntity missile,
        float yaw,
        float partialTick,
        PoseStack poses,
        MultiBufferSource buffers,
        int light
    ) {
        poses.pushPose();
        // Rotates only after launch, as shown by the synced launch time.
        if (missile.isLaunched()) {
            // rotLerp interpolates across the -180/180 wrap, so the heading does not spin when yaw
            // crosses it.
            float heading = Mth.rotLerp(
                partialTick,
                missile.yRotO,
                missile.getYRot()
            );
            float pitch = Mth.lerp(partialTick, missile.xRotO, missile.getXRot());
            poses.mulPose(Axis.YP.rotationDegrees(heading));
            // 90 degrees is added to the pitch, so a pitch of -90 during the climb gives no tilt
            // about X.
            poses.mulPose(Axis.XP.rotationDegrees(90.0F + pitch));
        }
        // Nuclear items are drawn at half the scale of the generic ones.
        float scale = missile.isNuclear() ? 4.0F : 8.0F;
        poses.scale(scale, scale, scale);
        Minecraft.getInstance().getItemRenderer().renderStatic(
            missile.getItem(),
            ItemDisplayContext.GROUND,
            light,
            OverlayTexture.NO_OVERLAY,
            poses,
            buffers,
            missile.level(),
            missile.getId()
        );
        poses.popPose();
        // Called after popPose so the base class draws with the untransformed pose.
        super.render(missile, yaw, partialTick, poses, buffers, light);
    }

    @Override
    public ResourceLocation getTextureLocation(HbmV2MissileEntity missile) {
        return ResourceLocation.fromNamespaceAndPath(
            "hbm",
            "textures/models/missile/missile_v2.png"
        );
    }
}
