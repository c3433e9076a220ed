/*
 * Draws the steel roof model as an item with one texture; handles returns false only for
 * INVENTORY. Each remaining type applies its own placement, then a shared 1/16 scale is applied to
 * the whole model inside one push/pop.
 */
package com.selnera.client.render.item;

import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.SubmitSink;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

final class ItemRenderDecoBlock implements CustomItemRenderer {

    private static final Identifier TEXTURE = CustomItemRenderers.tex("textures/models/deco/steelroof.png");
    private final WavefrontObj roof = CustomItemRenderers.obj("models/deco/steel_roof.obj");

    @Override
    public boolean handles(ItemStack stack, Type type) { return type != Type.INVENTORY; }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink submit,
                       int light, int overlay, @Nullable LivingEntity holder) {
        pose.pushPose();
        switch (type) {
            case ENTITY -> {
                pose.scale(0.5f, 0.5f, 0.5f);
                // After the 180-degree X flip the Y axis points down, so the -1 translate moves
                // the model up by 1 in the half-scaled space.
                pose.mulPose(Axis.XP.rotationDegrees(180));
                pose.translate(0, -1, 0);
            }
            case EQUIPPED -> {
                pose.scale(0.5f, 0.5f, 0.5f);
                pose.translate(0.8, -0.3, 0.2);
            }
            case EQUIPPED_FIRST_PERSON -> {
                pose.mulPose(Axis.ZP.rotationDegrees(-135));
                pose.translate(-0.6, -0.6, -0.1);
                pose.scale(0.5f, 0.5f, 0.5f);
            }
            default -> { }
        }
        // Applied after the per-type transforms; combined with their 0.5 scale, the model is drawn
        // at 1/32.
        float s = 0.0625f;
        pose.scale(s, s, s);
        CustomItemRenderers.all(pose, submit, roof, CustomItemRenderers.culled(TEXTURE), light, overlay);
        pose.popPose();
    }
}
