/*
 * Draws the chainsaw as the whole mesh minus its "Chain" part, then the chain alone with a
 * texture-space shift. The shift makes the chain appear to run. The shift is non-zero only when
 * the stack's item is fuelled and the view is not the inventory. First person adds the swing
 * animation's translation and rotation before the model is flipped and scaled.
 */
package com.selnera.client.render.item;

import com.selnera.client.anim.HbmAnimations;
import com.selnera.client.model.WavefrontObj;
import com.selnera.items.tool.ItemToolAbilityFueled;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.jspecify.annotations.Nullable;

/**
 * The chainsaw in every view. While it has fuel the chain's texture runs along the bar; in first person the body
 * follows the {@code SWING_ROT}/{@code SWING_TRANS} buses of its swing animation.
 */
final class ItemRenderChainsaw implements CustomItemRenderer {

    private static final Identifier TEXTURE = CustomItemRenderers.tex("textures/models/weapons/chainsaw.png");
    /**
     * The part names left out of the body draw, so the chain is not drawn twice.
     */
    private static final Set<String> CHAIN = Set.of("Chain");
    /** Chain texture travel per millisecond, in texture widths. */
    private static final float CHAIN_SPEED = 0.002F;

    private final WavefrontObj model = CustomItemRenderers.obj("models/weapons/chainsaw.obj");

    @Override
    public boolean handles(ItemStack stack, Type type) {
        return true;
    }

    @Override
    public boolean animated(ItemStack stack, Type type) {
        // Matches the condition for a non-zero chain travel below: outside the inventory a fuelled
        // saw changes every frame.
        return type != Type.INVENTORY && running(stack);
    }

    private static boolean running(ItemStack stack) {
        // Only fuelled tools with fill above 0 run; any other item, or an empty tank, counts as
        // stopped.
        return stack.getItem() instanceof ItemToolAbilityFueled fueled && fueled.getFill(stack) > 0;
    }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink sink, int light, int overlay,
            @Nullable LivingEntity holder) {
        pose.pushPose();
        switch (type) {
            case EQUIPPED_FIRST_PERSON -> {
                pose.translate(0.5F, 0.1F, 0.25F);
                double[] rot = HbmAnimations.getRelevantTransformation("SWING_ROT");
                double[] tra = HbmAnimations.getRelevantTransformation("SWING_TRANS");
                // The swing translation is applied before the scale, scaled down by 0.1, with its
                // Z negated. A SWING_TRANS of (0, 0, 2), for example, moves the saw 0.2 toward -Z.
                pose.translate((float) tra[0] * 0.1F, (float) tra[1] * 0.1F, (float) -tra[2] * 0.1F);
                pose.mulPose(Axis.XP.rotationDegrees((float) rot[0]));
                pose.mulPose(Axis.YP.rotationDegrees((float) rot[1]));
                pose.mulPose(Axis.ZP.rotationDegrees((float) rot[2]));
                // The 180° turn comes after the swing rotations, so the swing is applied in the
                // unflipped frame.
                pose.mulPose(Axis.YP.rotationDegrees(180F));
                pose.scale(0.3F, 0.3F, 0.3F);
            }
            case EQUIPPED -> {
                pose.translate(0.5F, 0.2F, 0.6F);
                pose.mulPose(Axis.YP.rotationDegrees(180F));
                pose.scale(0.25F, 0.25F, 0.25F);
            }
            case ENTITY -> {
                pose.translate(0.5F, 0.1F, 0.5F);
                pose.scale(0.2F, 0.2F, 0.2F);
            }
            case INVENTORY -> {
                pose.translate(0.5F, 0.35F, 0.5F);
                pose.mulPose(Axis.YP.rotationDegrees(90F));
                pose.mulPose(Axis.XP.rotationDegrees(-30F));
                pose.scale(0.12F, 0.12F, 0.12F);
            }
        }
        // The body pass skips every part in CHAIN.
        sink.submitCustomGeometry(pose, CustomItemRenderers.heldFaces(type, TEXTURE),
                (p, buffer) -> model.renderExcept(p, buffer, light, overlay, CHAIN));
        // The chain scrolls only while the saw can run; an empty saw shows it still.
        float travel = running(stack) && type != Type.INVENTORY ? (System.currentTimeMillis() % 500L) * CHAIN_SPEED : 0F;
        // Matrix3f takes its values column by column, so travel lands in the third column's first
        // entry. Applied to (u, v, 1), this gives u + travel. Travel is (ms mod 500) × 0.002, so
        // it runs from 0 to 0.998 and wraps every half second. At 250 ms into a cycle, for
        // example, u shifts by 0.5.
        Matrix3f scroll = new Matrix3f(1F, 0F, 0F, 0F, 1F, 0F, travel, 0F, 1F);
        sink.submitCustomGeometry(pose, CustomItemRenderers.heldFaces(type, TEXTURE),
                (p, buffer) -> model.renderPart("Chain", p, Vertexes.uvTransformed(buffer, scroll), light, overlay));
        pose.popPose();
    }
}
