/*
 * Draws the detonator laser item in three layers: the textured body with a full-bright red Lights
 * part, an animated sine-wave beam, and three random six-digit numbers as text. A single outer
 * push wraps everything, so the per-type transform chosen first applies to all three layers.
 * animated is true for every type because both the beam phase and the digits come from the current
 * time.
 */
package com.selnera.client.render.item;

import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

final class ItemRenderDetonatorLaser implements CustomItemRenderer {

    private static final Identifier TEXTURE = CustomItemRenderers.tex("textures/models/weapons/detonator_laser.png");
    private static final Identifier WHITE = CustomItemRenderers.tex("textures/models/misc/white.png");
    private final WavefrontObj model = CustomItemRenderers.obj("models/weapons/detonator_laser.obj");

    @Override
    public boolean handles(ItemStack stack, Type type) { return true; }

    @Override
    public boolean animated(ItemStack stack, Type type) { return true; }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink submit,
                       int light, int overlay, @Nullable LivingEntity holder) {
        pose.pushPose();
        switch (type) {
            case EQUIPPED_FIRST_PERSON -> {
                float s = 0.25f;
                pose.scale(s, s, s);
                pose.mulPose(Axis.YP.rotationDegrees(80));
                pose.mulPose(Axis.XP.rotationDegrees(-20));
                pose.translate(1.0, 0.5, 3.0);
            }
            case EQUIPPED -> {
                float s = 0.125f;
                // The negative uniform scale inverts all three axes, so the rotations and
                // translation that follow act on mirrored axes.
                pose.scale(-s, -s, -s);
                pose.mulPose(Axis.YP.rotationDegrees(85));
                pose.mulPose(Axis.XP.rotationDegrees(145));
                pose.translate(-0.5, -1.0, 6.5);
            }
            case ENTITY -> {
                float s = 0.25f;
                pose.mulPose(Axis.YP.rotationDegrees(-90));
                pose.scale(s, s, s);
            }
            case INVENTORY -> {
                float s = 3.5f;
                // Only Z is negated here, mirroring depth for the inventory view.
                pose.scale(s, s, -s);
                pose.translate(1.5, 2.75, 0);
                pose.mulPose(Axis.XP.rotationDegrees(180));
                pose.mulPose(Axis.YP.rotationDegrees(-90));
                pose.mulPose(Axis.XP.rotationDegrees(-45));
            }
            default -> { }
        }

        CustomItemRenderers.part(pose, submit, model, CustomItemRenderers.culled(TEXTURE), "Main", light, overlay);
        // The Lights part is full-bright, tinted with the given colour and has no overlay, so it
        // never darkens or shows the damage tint.
        submit.submitCustomGeometry(pose, CompatRenderTypes.flatCutout(WHITE), (p, buf) ->
            model.renderPart("Lights", p, buf, 0xF000F0, OverlayTexture.NO_OVERLAY, 0xFFFF0000));

        pose.pushPose();
        float pixel = 1 / 16F;
        // The beam starts at x 0.5626, y 18/16 and z -14/16 relative to the item transform.
        pose.translate(0.5626, pixel * 18F, -pixel * 14F);
        int seg = 32;
        double length = pixel * 8;
        // Eight pixels split into 32 segments gives a step of 1/64 (0.015625) per segment, so the
        // beam is half a unit long.
        double step = length / seg;
        // The phase drops by 10 radians per second, which makes the wave travel along the beam;
        // wah is its amplitude.
        double offset = System.currentTimeMillis() / -100.0;
        double wah = 0.075;
        // Animated sine-wave beam built from quads along the barrel.
        submit.submitCustomGeometry(pose, CompatRenderTypes.flatCutoutDecal(WHITE), (p, buf) -> {
            // Each segment is one quad, 1/32 tall and centred on the wave height at its two ends,
            // with vertices ordered end-bottom, end-top, start-top, start-bottom.
            for(int i = 0; i < seg; i++) {
                float yStart = (float)(Math.sin(i * 0.5 + offset) * wah);
                float yEnd = (float)(Math.sin((i + 1) * 0.5 + offset) * wah);
                float zStart = (float)(step * i);
                float zEnd = (float)(step * (i + 1));
                beam(buf, p, -pixel * 0.25F + yEnd, zEnd);
                beam(buf, p, pixel * 0.25F + yEnd, zEnd);
                beam(buf, p, pixel * 0.25F + yStart, zStart);
                beam(buf, p, -pixel * 0.25F + yStart, zStart);
            }
        });
        pose.popPose();

        pose.pushPose();
        // The seed changes every 500 ms, so the same digits repeat across frames within each half
        // second.
        Random rand = new Random(System.currentTimeMillis() / 500);
        Font font = Minecraft.getInstance().font;

        float textScale = 0.01F;
        pose.translate(0.5625D, 1.3125, 0.875);
        // The negative Y scale flips the text so that its downward-growing lines draw upright at
        // 1/100 size.
        pose.scale(textScale, -textScale, textScale);
        pose.mulPose(Axis.YP.rotationDegrees(90));
        pose.translate(3, -2, 0.2);
        for(int i = 0; i < 3; i++) {
            // nextInt(900000) + 100000 always lies between 100000 and 999999, giving exactly six
            // digits.
            String str = "" + (rand.nextInt(900000) + 100000);
            submit.submitText(pose, font, 0, 0, Component.literal(str).getVisualOrderText(), false,
                Font.DisplayMode.NORMAL, 0xF000F0, 0xFFFF0000, 0);
            // Each of the three lines moves 12.5 text units further along Y.
            pose.translate(0, 12.5, 0);
        }
        pose.popPose();
        // This closes the outer push from the start of render; the pop above closes the text push.
        pose.popPose();
    }

    private static void beam(com.mojang.blaze3d.vertex.VertexConsumer buf, com.mojang.blaze3d.vertex.PoseStack.Pose p, float y, float z) {
        // Every beam vertex samples the centre of the white texture, is full-bright and carries an
        // upward normal.
        Vertexes.vertex(buf, p, 0, y, z, 0xFFFFFF00, 0.5f, 0.5f, OverlayTexture.NO_OVERLAY, 0xF000F0, 0, 1, 0);
    }
}
