/*
 * Renders the crucible weapon item from one Wavefront model split into the named parts Hilt,
 * GuardLeft, GuardRight and Blade, each drawn with its own texture. The display-context entry
 * turns hand contexts into renderer types and works out the off hand from the context side and the
 * holder's main arm. The type-based entry works out the off hand from which hand holds this exact
 * stack instance. Both feed draw, which sends first-person drawing to CrucibleClient and lets
 * CrucibleClient replace the plain blade with effects in armed third person. When equipped with
 * zero charges, the guards are drawn folded.
 */
package com.selnera.client.render.item;

import com.selnera.client.crucible.CrucibleClient;
import com.selnera.client.model.WavefrontObj;
import com.selnera.items.weapon.ItemCrucible;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

final class ItemRenderCrucible implements CustomItemRenderer {

    /**
     * Textures are resolved once per class, while the model below is loaded once per renderer
     * instance.
     */
    static final Identifier HILT = CustomItemRenderers.tex("textures/models/weapons/crucible_hilt.png");
    static final Identifier GUARD = CustomItemRenderers.tex("textures/models/weapons/crucible_guard.png");
    static final Identifier BLADE = CustomItemRenderers.tex("textures/models/weapons/crucible_blade.png");

    private final WavefrontObj crucible = CustomItemRenderers.obj("models/weapons/crucible.obj");

    @Override
    public boolean handles(ItemStack stack, Type type) { return true; }

    @Override
    public boolean animated(ItemStack stack, Type type) {
        // Only the two held types report animation; the entity and inventory drawings here depend
        // on nothing but fixed transforms.
        return type == Type.EQUIPPED_FIRST_PERSON || type == Type.EQUIPPED;
    }

    @Override
    public void render(ItemStack stack, ItemDisplayContext ctx, PoseStack pose, SubmitSink submit,
                       int light, int overlay, @Nullable LivingEntity holder) {
        boolean fp = ctx == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND || ctx == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
        boolean tp = ctx == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND || ctx == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        if (fp && holder != null) {
            // The equality of two booleans gives the main-hand test; for a left-armed holder in
            // FIRST_PERSON_LEFT_HAND, false == false yields true, so it counts as the main hand.
            boolean mainHand = (ctx == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) == (holder.getMainArm() == HumanoidArm.RIGHT);
            draw(stack, Type.EQUIPPED_FIRST_PERSON, pose, submit, light, overlay, holder, !mainHand, false);
        } else if (tp && holder != null) {
            boolean mainHand = (ctx == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND) == (holder.getMainArm() == HumanoidArm.RIGHT);
            // Only this path sets tpArmed, so the third-person blade effects can only run with a
            // non-null holder.
            draw(stack, Type.EQUIPPED, pose, submit, light, overlay, holder, !mainHand, true);
        } else {
            // Every other context falls back to the Type overload, including hand contexts with a
            // null holder.
            render(stack, Type.of(ctx), pose, submit, light, overlay, holder);
        }
    }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink submit,
                       int light, int overlay, @Nullable LivingEntity holder) {
        // This is a reference comparison, so an equal but distinct stack instance, or a null
        // holder, gives offHand false.
        boolean offHand = holder != null && holder.getOffhandItem() == stack && holder.getMainHandItem() != stack;
        draw(stack, type, pose, submit, light, overlay, holder, offHand, false);
    }

    /** Draws both guards folded back, used when the crucible has no charges left. */
    private void guardsFolded(PoseStack pose, SubmitSink submit, int light, int overlay) {
        // Each guard is rotated about a pivot by translating to it, rotating and translating back;
        // the left guard turns -90 degrees about X at z=+0.5 and the right guard mirrors it with
        // +90 degrees at z=-0.5.
        pose.pushPose();
        pose.translate(0.0, 3.0, 0.5);
        pose.mulPose(com.mojang.math.Axis.XP.rotationDegrees(-90));
        pose.translate(0.0, -3.0, -0.5);
        CustomItemRenderers.part(pose, submit, crucible, CustomItemRenderers.culled(GUARD), "GuardLeft", light, overlay);
        pose.popPose();

        pose.pushPose();
        pose.translate(0.0, 3.0, -0.5);
        pose.mulPose(com.mojang.math.Axis.XP.rotationDegrees(90));
        pose.translate(0.0, -3.0, 0.5);
        CustomItemRenderers.part(pose, submit, crucible, CustomItemRenderers.culled(GUARD), "GuardRight", light, overlay);
        pose.popPose();
    }

    private void draw(ItemStack stack, Type type, PoseStack pose, SubmitSink submit,
                      int light, int overlay, @Nullable LivingEntity holder, boolean offHand, boolean tpArmed) {
        // This single push is matched by the pop at the end, so no branch leaks transforms to the
        // caller.
        pose.pushPose();
        switch (type) {
            case EQUIPPED_FIRST_PERSON -> {
                // First person draws only for the local player's main hand when its item matches,
                // and it passes the holder's main-hand stack; off-hand and other holders draw
                // nothing.
                if (!offHand && holder == Minecraft.getInstance().player && holder.getMainHandItem().getItem() == stack.getItem()) {
                    CrucibleClient.renderFirstPerson(holder.getMainHandItem(), pose, submit, light, overlay);
                }
            }
            case EQUIPPED, ENTITY -> {
                // The translation is applied before the 0.4 scale, so it is in unscaled units and
                // the parts below are drawn at 0.4 size.
                pose.translate(0.5, -0.3, 0.5);
                pose.scale(0.4f, 0.4f, 0.4f);
                CustomItemRenderers.part(pose, submit, crucible, CustomItemRenderers.culled(HILT), "Hilt", light, overlay);

                // Folding applies only to EQUIPPED, so the ENTITY type shows open guards even at
                // zero charges.
                if (type == Type.EQUIPPED && ItemCrucible.getCharges(stack) == 0) {
                    guardsFolded(pose, submit, light, overlay);
                } else {
                    CustomItemRenderers.part(pose, submit, crucible, CustomItemRenderers.culled(GUARD), "GuardLeft", light, overlay);
                    CustomItemRenderers.part(pose, submit, crucible, CustomItemRenderers.culled(GUARD), "GuardRight", light, overlay);
                    pose.pushPose();
                    pose.translate(0.005, 0, 0);
                    // Because of short-circuiting, thirdPersonEffects runs only when tpArmed is
                    // set; if it reports false, the plain blade below is drawn instead.
                    boolean visualsDrawn = tpArmed && com.selnera.client.crucible.CrucibleClient.thirdPersonEffects(stack, holder, !offHand);
                    if (visualsDrawn) {
                        com.selnera.client.crucible.CrucibleClient.renderThirdPerson(holder, pose, submit, overlay, crucible);
                    } else {
                        // The plain blade ignores the light argument and is drawn full-bright with
                        // a flat cutout type.
                        submit.submitCustomGeometry(pose, CompatRenderTypes.flatCutout(BLADE), (p, buf) -> crucible.renderPart("Blade", p, buf, 0xF000F0, overlay));
                    }
                    pose.popPose();
                }
            }
            case INVENTORY -> {
                // The inventory icon is rotated to a diagonal and scaled to 0.09, and the blade is
                // drawn as a normal culled part using the passed light.
                pose.translate(0.15, 0.15, 0);
                pose.mulPose(com.mojang.math.Axis.ZP.rotationDegrees(-45));
                pose.mulPose(com.mojang.math.Axis.YP.rotationDegrees(90));
                float s = 0.09f;
                pose.scale(s, s, s);
                CustomItemRenderers.part(pose, submit, crucible, CustomItemRenderers.culled(HILT), "Hilt", light, overlay);
                CustomItemRenderers.part(pose, submit, crucible, CustomItemRenderers.culled(GUARD), "GuardLeft", light, overlay);
                CustomItemRenderers.part(pose, submit, crucible, CustomItemRenderers.culled(GUARD), "GuardRight", light, overlay);
                pose.translate(0.005, 0, 0);
                CustomItemRenderers.part(pose, submit, crucible, CustomItemRenderers.culled(BLADE), "Blade", light, overlay);
            }
            // Other types push and pop without drawing anything.
            default -> { }
        }
        pose.popPose();
    }
}
