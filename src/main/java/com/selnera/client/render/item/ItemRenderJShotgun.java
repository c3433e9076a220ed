/*
 * Draws the shotgun item in every display context from one Wavefront mesh with one texture. render
 * pushes a pose, applies a per-context translate, turn and shrink, submits the whole mesh through
 * CustomItemRenderers.all, and pops the pose again.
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

/** The jade shotgun, drawn from its Wavefront model in every view (it has no hbm:gun model). */
final class ItemRenderJShotgun implements CustomItemRenderer {

    private static final Identifier TEXTURE = CustomItemRenderers.tex("textures/models/weapons/jshotgun.png");

    private final WavefrontObj model = CustomItemRenderers.obj("models/weapons/jshotgun.obj");

    @Override
    public boolean handles(ItemStack stack, Type type) {
        // Claims every stack and every context, so this mesh stands in for the item everywhere.
        return true;
    }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink sink, int light, int overlay,
            @Nullable LivingEntity holder) {
        // The push here and the pop after drawing keep the per-context transforms from leaking
        // into whatever the caller draws next.
        pose.pushPose();
        // A context with no case here gets no transform, and the mesh is drawn at the caller's
        // origin at full size.
        switch (type) {
            case EQUIPPED_FIRST_PERSON -> {
                pose.translate(0.7F, 0.3F, 0.2F);
                pose.mulPose(Axis.YP.rotationDegrees(-90F));
                pose.scale(0.2F, 0.2F, 0.2F);
            }
            case EQUIPPED -> {
                pose.translate(0.5F, 0.4F, 0.6F);
                pose.mulPose(Axis.YP.rotationDegrees(-90F));
                pose.scale(0.15F, 0.15F, 0.15F);
            }
            case ENTITY -> {
                pose.translate(0.5F, 0.2F, 0.5F);
                pose.scale(0.12F, 0.12F, 0.12F);
            }
            case INVENTORY -> {
                pose.translate(0.5F, 0.45F, 0.5F);
                pose.mulPose(Axis.YP.rotationDegrees(90F));
                pose.mulPose(Axis.XP.rotationDegrees(-25F));
                pose.scale(0.075F, 0.075F, 0.075F);
            }
        }
        // The render type comes from heldFaces for the current context, so the faces can differ
        // between contexts while the texture stays the same.
        CustomItemRenderers.all(pose, sink, model, CustomItemRenderers.heldFaces(type, TEXTURE), light, overlay);
        pose.popPose();
    }
}
