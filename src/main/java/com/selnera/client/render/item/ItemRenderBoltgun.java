/*
 * Draws the boltgun from one Wavefront mesh as two named parts, "Gun" and "Barrel", each posed for
 * the display type. The first-person pose reads the shot animation's RECOIL value. That value both
 * tilts the whole gun and slides the barrel back on its own. Every other view leaves the recoil at
 * 0, so the barrel sits flush.
 */
package com.selnera.client.render.item;

import com.selnera.client.anim.HbmAnimations;
import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.SubmitSink;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The boltgun in every view. In first person the barrel kicks back along the {@code RECOIL} bus of the shot
 * animation.
 */
final class ItemRenderBoltgun implements CustomItemRenderer {

    private static final Identifier TEXTURE = CustomItemRenderers.tex("textures/models/tools/boltgun.png");

    private final WavefrontObj model = CustomItemRenderers.obj("models/tools/boltgun.obj");

    @Override
    public boolean handles(ItemStack stack, Type type) {
        return true;
    }

    @Override
    public boolean animated(ItemStack stack, Type type) {
        // Only the first-person pose reads animation state, so only that view has to be redrawn as
        // the animation advances.
        return type == Type.EQUIPPED_FIRST_PERSON;
    }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink sink, int light, int overlay,
            @Nullable LivingEntity holder) {
        pose.pushPose();
        // Stays 0 outside first person, so the barrel translation below is a no-op in those views.
        float recoil = 0F;
        switch (type) {
            case EQUIPPED_FIRST_PERSON -> {
                pose.translate(0.6F, 0.3F, 0.3F);
                pose.mulPose(Axis.YP.rotationDegrees(-90F));
                pose.scale(0.25F, 0.25F, 0.25F);
                // Only the first component of the RECOIL transformation is used; it drives both
                // the tilt and the barrel slide.
                recoil = (float) HbmAnimations.getRelevantTransformation("RECOIL")[0];
                // The whole gun jumps a little with the shot.
                pose.mulPose(Axis.ZP.rotationDegrees(recoil * 10F));
            }
            case EQUIPPED -> {
                pose.translate(0.5F, 0.3F, 0.6F);
                pose.mulPose(Axis.YP.rotationDegrees(-90F));
                pose.scale(0.2F, 0.2F, 0.2F);
            }
            case ENTITY -> {
                pose.translate(0.5F, 0.2F, 0.5F);
                pose.scale(0.2F, 0.2F, 0.2F);
            }
            case INVENTORY -> {
                pose.translate(0.5F, 0.4F, 0.5F);
                pose.mulPose(Axis.YP.rotationDegrees(90F));
                pose.mulPose(Axis.XP.rotationDegrees(-25F));
                pose.scale(0.15F, 0.15F, 0.15F);
            }
        }
        // The gun body is drawn in the pose shared by both parts, before the barrel gets its own
        // offset.
        CustomItemRenderers.part(pose, sink, model, CustomItemRenderers.culled(TEXTURE), "Gun", light, overlay);
        // The barrel's slide is pushed separately so it does not leak into the outer pose that the
        // final pop restores.
        pose.pushPose();
        // The slide is in model units because it follows the 0.25 scale. For example, a recoil of
        // 1 moves the barrel 0.5 model units back along -X, which is 0.125 in the item frame.
        pose.translate(-recoil * 0.5F, 0F, 0F);
        CustomItemRenderers.part(pose, sink, model, CustomItemRenderers.culled(TEXTURE), "Barrel", light, overlay);
        pose.popPose();
        pose.popPose();
    }
}
