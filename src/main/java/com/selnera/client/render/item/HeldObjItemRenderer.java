package com.selnera.client.render.item;

import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.SubmitSink;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Shared frame of the hand-held melee models (hammers, swords, signs): one Wavefront mesh and skin per item,
 * posed for each display type. The model stands along +Y from its grip at the origin, in model units;
 * {@link #scale()} maps it into the item frame. Held-model items keep their flat sprite in the inventory, so by
 * default the inventory is not handled.
 */
abstract class HeldObjItemRenderer implements CustomItemRenderer {

    /** The mesh and skin one stack draws with. */
    record Look(WavefrontObj model, Identifier texture) {}

    /** The look of this stack, or null when the renderer does not cover it. */
    protected abstract @Nullable Look look(ItemStack stack);

    /** Model units to item-frame units. */
    protected abstract float scale();

    /** Whether the model also replaces the sprite in the inventory. */
    protected boolean inInventory() {
        return false;
    }

    @Override
    public boolean handles(ItemStack stack, Type type) {
        return (type != Type.INVENTORY || inInventory()) && look(stack) != null;
    }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink sink, int light, int overlay,
            @Nullable LivingEntity holder) {
        Look look = look(stack);
        if (look == null) return;
        pose.pushPose();
        switch (type) {
            case EQUIPPED_FIRST_PERSON -> firstPerson(pose);
            case EQUIPPED -> thirdPerson(pose);
            case ENTITY -> entity(pose);
            case INVENTORY -> inventory(pose);
        }
        float s = scale();
        pose.scale(s, s, s);
        draw(stack, type, look, pose, sink, light, overlay, holder);
        pose.popPose();
    }

    /** Draws the posed model; the default is the whole mesh, two-sided in third person. */
    protected void draw(ItemStack stack, Type type, Look look, PoseStack pose, SubmitSink sink, int light, int overlay,
            @Nullable LivingEntity holder) {
        CustomItemRenderers.all(pose, sink, look.model(), CustomItemRenderers.heldFaces(type, look.texture()), light, overlay);
    }

    /** Grip in the hand, head tilted forward and away from the camera. */
    protected void firstPerson(PoseStack pose) {
        pose.translate(0.5F, 0.25F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(-90F));
        pose.mulPose(Axis.XP.rotationDegrees(-20F));
    }

    /** Grip in the fist, raised along the forearm. */
    protected void thirdPerson(PoseStack pose) {
        pose.translate(0.5F, 0.3F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(-90F));
    }

    /** Lying on its side on the ground. */
    protected void entity(PoseStack pose) {
        pose.translate(0.5F, 0.25F, 0.5F);
        pose.mulPose(Axis.ZP.rotationDegrees(90F));
        pose.translate(0F, -0.5F, 0F);
    }

    /** Diagonal across the slot, head up-right. */
    protected void inventory(PoseStack pose) {
        pose.translate(0.15F, 0.15F, 0.5F);
        pose.mulPose(Axis.ZP.rotationDegrees(-45F));
        pose.mulPose(Axis.YP.rotationDegrees(90F));
    }

    static Look look(String obj, String texture) {
        return new Look(CustomItemRenderers.obj("models/weapons/" + obj + ".obj"),
                CustomItemRenderers.tex("textures/models/weapons/" + texture + ".png"));
    }
}
