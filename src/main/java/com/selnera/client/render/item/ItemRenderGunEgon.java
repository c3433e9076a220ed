/*
 * Draws an item as a hose model, with its "Screen" group shown under a separate display texture,
 * and places it by display context. The Type-based render maps each Type to an ItemDisplayContext
 * and passes the call to the context-based render. That method pushes the pose, applies the
 * transform for the context, submits the geometry and pops the pose. In right-hand first person
 * the transform adds offset, jitter and recoil, driven by world time and the player's fade value,
 * and the muzzle particles are drawn last inside the same pose.
 */
package com.selnera.client.render.item;

import com.selnera.client.gun.GluonGunClient;
import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.client.Frames;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.world.TimeOfDay;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Egon gluon gun: renders the hose model with its display screen, plus
 * first-person firing recoil and the muzzle particles.
 */
final class ItemRenderGunEgon implements CustomItemRenderer {

    static final Identifier HOSE = CustomItemRenderers.tex("textures/models/weapons/egon_hose.png");
    static final Identifier DISPLAY = CustomItemRenderers.tex("textures/models/weapons/egon_display.png");

    /**
     * The model is loaded once for each renderer instance, and both the body pass and the screen
     * pass draw from it.
     */
    private final WavefrontObj hose = CustomItemRenderers.obj("models/weapons/egon_hose.obj");

    @Override
    public boolean handles(ItemStack stack, Type type) {
        return true;
    }

    @Override
    public boolean animated(ItemStack stack, Type type) {
        // Only first person reports as animated, since only that branch of the transform changes
        // with time.
        return type == Type.EQUIPPED_FIRST_PERSON;
    }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink sink,
                       int light, int overlay, @Nullable LivingEntity owner) {
        render(stack, switch (type) {
            case INVENTORY -> ItemDisplayContext.GUI;
            case EQUIPPED -> ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
            case EQUIPPED_FIRST_PERSON -> ItemDisplayContext.FIRST_PERSON_RIGHT_HAND;
            case ENTITY -> ItemDisplayContext.GROUND;
        }, pose, sink, light, overlay, owner);
    }

    @Override
    public void render(ItemStack stack, ItemDisplayContext context, PoseStack pose, SubmitSink sink,
                       int light, int overlay, @Nullable LivingEntity owner) {
        // Left-hand first person draws nothing, and it returns before pushPose so the pose stack
        // stays balanced.
        if (context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND) return;
        boolean firstPerson = context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND;

        pose.pushPose();
        switch (context) {
            case FIRST_PERSON_RIGHT_HAND -> {
                pose.scale(0.5F, 0.4F, 0.5F);
                pose.translate(-2.0, -0.5, 3.0);
                pose.mulPose(Axis.XP.rotationDegrees(90));
                pose.mulPose(Axis.ZP.rotationDegrees(-90));
                // Firing offset and jitter, scaled by the first-person fade
                float partial = Frames.partialTick();
                var level = Minecraft.getInstance().level;
                // With no level loaded, time is 0, so offset and jitter are sampled at a fixed
                // point; adding partial smooths the motion between ticks.
                float now = level == null ? 0F : TimeOfDay.get(level) + partial;
                // push is 0 for a null or non-player owner, which zeroes every offset, tilt and
                // recoil term and leaves only the base transform.
                float push = owner instanceof Player player
                        ? GluonGunClient.firstPersonFade(player, partial) : 0F;
                float[] triple = GluonGunClient.getOffset(now);
                float[] tilt = GluonGunClient.getJitter(now);
                // The horizontal offset scales with push and the vertical offset with push
                // squared, so at push 0.5 the vertical sway runs at quarter strength.
                pose.translate(
                        triple[0] * push - tilt[1] * push * 0.1F,
                        triple[1] * push * push - tilt[0] * push * 0.05F, 0);
                pose.mulPose(Axis.XP.rotationDegrees(tilt[0] * push));
                pose.mulPose(Axis.YP.rotationDegrees(tilt[1] * push));
                // recoil kick: pull back and tilt up
                float rec = -Mth.sin(Math.min(push * 1.5F, 1F));
                pose.translate(0, 0, 1.5F * rec);
                pose.mulPose(Axis.XP.rotationDegrees(7F * rec));
            }
            case THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND, HEAD, GROUND, FIXED -> {
                pose.translate(0.5, 0.55, 0.7);
                pose.mulPose(Axis.YP.rotationDegrees(180));
                pose.scale(0.125F, 0.125F, 0.125F);
            }
            case GUI -> {
                pose.translate(0.4, 0, 0.5);
                pose.scale(0.15F, 0.15F, 0.15F);
                pose.mulPose(Axis.YP.rotationDegrees(45));
                pose.mulPose(Axis.XP.rotationDegrees(45));
            }
            // Any other context keeps just the pushed pose, with no transform.
            default -> {}
        }
        // The body leaves out the "Screen" group so the screen is not drawn twice; the next call
        // draws only that group, with the DISPLAY texture.
        sink.submitCustomGeometry(pose, CustomItemRenderers.culled(HOSE),
                (pose1, buffer) -> hose.renderExcept(pose1, buffer,
                        light, overlay, Set.of("Screen")));
        CustomItemRenderers.part(pose, sink, hose, CustomItemRenderers.culled(DISPLAY),
                "Screen", light, overlay);
        // Drawing the particles before popPose makes them follow the recoil and jitter transform.
        if (firstPerson) muzzle(pose, sink);
        pose.popPose();
    }

    /** Draws the muzzle particles, one glow pass per texture: smoke, then glow. */
    private static void muzzle(PoseStack pose, SubmitSink sink) {
        if (GluonGunClient.MUZZLE.isEmpty()) return;
        float partial = Frames.partialTick();
        // Each texture gets one submission, and particles are matched to it by reference, so a
        // particle with any other texture is never drawn.
        for (Identifier texture : new Identifier[]{
                GluonGunClient.MUZZLE_SMOKE, GluonGunClient.MUZZLE_GLOW}) {
            sink.submitCustomGeometry(pose, CompatRenderTypes.plasmaGlow(texture), (pose1, buffer) -> {
                for (var smoke : GluonGunClient.MUZZLE) {
                    if (smoke.texture != texture) continue;
                    // Fixed overlay and light values are passed, so the particles ignore the light
                    // and overlay arguments given to render.
                    smoke.emit(partial, (x, y, z, u, v, color) -> Vertexes.vertex(
                            buffer, pose1, x, y, z, color, u, v,
                            OverlayTexture.NO_OVERLAY, 15728880, 0, 1, 0));
                }
            });
        }
    }
}
