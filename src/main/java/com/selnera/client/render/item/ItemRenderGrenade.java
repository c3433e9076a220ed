/*
 * Draws the universal grenade using the shell recorded in the stack's data. That shell picks both
 * the skin and the named body part, and the ring part's name is the body's name plus "Ring". The
 * first-person pose moves the body with BODYMOVE/BODYTURN and the ring with RINGMOVE/RINGTURN.
 * RENDERRING, checked only while an animation plays, hides the ring.
 */
package com.selnera.client.render.item;

import com.selnera.client.anim.HbmAnimations;
import com.selnera.client.model.WavefrontObj;
import com.selnera.items.weapon.grenade.ItemGrenadeShell;
import com.selnera.items.weapon.grenade.ItemGrenadeUniversal;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.SubmitSink;

import java.util.Locale;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The universal grenade in the shape and skin of its shell. In first person the equip animation's buses move it:
 * {@code BODYMOVE}/{@code BODYTURN} bring the body up, {@code RINGMOVE}/{@code RINGTURN} pull the ring, and
 * {@code RENDERRING} drops to 0 once the ring has flown off.
 */
final class ItemRenderGrenade implements CustomItemRenderer {

    private final WavefrontObj model = CustomItemRenderers.obj("models/weapons/grenades.obj");
    /**
     * Indexed by shell ordinal, so both arrays hold one entry per EnumGrenadeShell value and
     * follow its order.
     */
    private final Identifier[] skins = new Identifier[ItemGrenadeShell.EnumGrenadeShell.VALUES.length];
    private final String[] bodies = new String[skins.length];

    ItemRenderGrenade() {
        for (ItemGrenadeShell.EnumGrenadeShell shell : ItemGrenadeShell.EnumGrenadeShell.VALUES) {
            String name = shell.name().toLowerCase(Locale.ROOT);
            skins[shell.ordinal()] = CustomItemRenderers.tex("textures/models/grenades/" + name + ".png");
            // The part name is the lower-cased constant name with its first letter capitalised;
            // for example, a constant ABC_DEF becomes "Abc_def", and its ring part "Abc_defRing".
            bodies[shell.ordinal()] = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        }
    }

    @Override
    public boolean handles(ItemStack stack, Type type) {
        return true;
    }

    @Override
    public boolean animated(ItemStack stack, Type type) {
        return type == Type.EQUIPPED_FIRST_PERSON;
    }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink sink, int light, int overlay,
            @Nullable LivingEntity holder) {
        // The shell ordinal indexes both arrays built in the constructor.
        int shell = ItemGrenadeUniversal.getData(stack).shell().ordinal();
        Identifier skin = skins[shell];
        String body = bodies[shell];
        boolean ring = true;
        // Only first person sets the ring transforms; every other view leaves them null and draws
        // the ring in place.
        double[] ringMove = null;
        double[] ringTurn = null;

        pose.pushPose();
        switch (type) {
            case EQUIPPED_FIRST_PERSON -> {
                pose.translate(0.5F, 0.2F, 0.3F);
                pose.scale(0.15F, 0.15F, 0.15F);
                double[] move = HbmAnimations.getRelevantTransformation("BODYMOVE");
                double[] turn = HbmAnimations.getRelevantTransformation("BODYTURN");
                // BODYMOVE comes after the 0.15 scale, so its values are in model units.
                pose.translate((float) move[0], (float) move[1], (float) move[2]);
                pose.mulPose(Axis.XP.rotationDegrees((float) turn[0]));
                pose.mulPose(Axis.YP.rotationDegrees((float) turn[1]));
                pose.mulPose(Axis.ZP.rotationDegrees((float) turn[2]));
                ringMove = HbmAnimations.getRelevantTransformation("RINGMOVE");
                ringTurn = HbmAnimations.getRelevantTransformation("RINGTURN");
                // While an equip plays, the ring shows until it has flown off; at rest it is on the grenade.
                ring = HbmAnimations.getRelevantAnim(0) == null
                        || HbmAnimations.getRelevantTransformation("RENDERRING")[0] != 0;
            }
            case EQUIPPED -> {
                pose.translate(0.5F, 0.35F, 0.55F);
                pose.scale(0.125F, 0.125F, 0.125F);
            }
            case ENTITY -> {
                pose.translate(0.5F, 0.1F, 0.5F);
                pose.scale(0.125F, 0.125F, 0.125F);
            }
            case INVENTORY -> {
                pose.translate(0.5F, 0.15F, 0.5F);
                pose.mulPose(Axis.YP.rotationDegrees(45F));
                pose.scale(0.22F, 0.22F, 0.22F);
            }
        }
        CustomItemRenderers.part(pose, sink, model, CustomItemRenderers.culled(skin), body, light, overlay);
        // Outside first person, ring stays true, so every other view draws the ring.
        if (ring) {
            pose.pushPose();
            // ringTurn is assigned together with ringMove, so a non-null ringMove means both are
            // set.
            if (ringMove != null) {
                pose.translate((float) ringMove[0], (float) ringMove[1], (float) ringMove[2]);
                pose.mulPose(Axis.XP.rotationDegrees((float) ringTurn[0]));
                pose.mulPose(Axis.YP.rotationDegrees((float) ringTurn[1]));
                pose.mulPose(Axis.ZP.rotationDegrees((float) ringTurn[2]));
            }
            // The ring uses a different face setup from the culled body, inside its own push so
            // its transform is dropped before the outer pop.
            CustomItemRenderers.part(pose, sink, model, CustomItemRenderers.open(skin), body + "Ring", light, overlay);
            pose.popPose();
        }
        pose.popPose();
    }
}
