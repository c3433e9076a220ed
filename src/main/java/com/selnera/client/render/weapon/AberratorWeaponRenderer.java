/*
 * Renders the aberrator gun: it sets the first-person, inventory and third-person transforms, the
 * aiming field of view and a turn magnitude, and declares a Gem model. setup adds static parts
 * that are visible when the pose is not animated. It also builds an animated hierarchy, visible
 * only when animated, whose parts read per-frame offsets and angles from named bus channels on one
 * rail. The Wavefront model is loaded on first use and then reused.
 */
package com.selnera.client.render.weapon;

import static dev.golem.core.render.gem.Gem.Axes.X;
import static dev.golem.core.render.gem.Gem.Axes.Y;
import static dev.golem.core.render.gem.Gem.Axes.Z;

import com.selnera.client.model.WavefrontObj;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.item.ItemStack;

public class AberratorWeaponRenderer extends WeaponRenderer {

    protected static final String[] PARTS = {"Gun", "Sight", "Magazine", "Bullet", "Slide", "Hammer"};

    protected final Surface body = SpecialWeaponRenderers.texture("aberrator");
    protected WavefrontObj model;

    protected WavefrontObj model() {
        // Loads once and caches in the field, so later calls return the same object.
        if (model == null) model = SpecialWeaponRenderers.model("aberrator");
        return model;
    }

    @Override
    protected float getTurnMagnitude(ItemStack s) { return ItemGunBaseNT.getIsAiming(s) ? 2.5F : -0.25F; }

    @Override
    public float viewFov(ItemStack s, float fov, float pt) { return aimingFov(s, fov, pt, 0.33F); }

    @Override
    public void setupFirstPerson(ItemStack s, PoseStack pose) {
        // This shift is applied before the aiming transform, whose first three offsets are scaled
        // by 0.8; for example, -1.25 * 0.8 = -1.0.
        pose.translate(0F, 0F, 1F);
        float scale = 0.8F;
        standardAimingTransform(s, pose, -1F * scale, -1.25F * scale, 1.25F * scale,
            0D, -0.65625D, 0.125D);
    }

    @Override
    protected void setup(Gem.Model<WeaponPose> declaration) {
        WavefrontObj obj = model();
        // Bullet is left out of this list, so it appears only in the animated hierarchy.
        for (String name : new String[] {"Gun", "Hammer", "Magazine", "Slide", "Sight"}) {
            declaration.part(obj.part(name), body).visibleIf(state -> !state.animated);
        }
        // Uses rail 0 and side 1; side multiplies the roll angles, so 1 leaves them unmirrored.
        animated(declaration, obj, body, 0, 1);
    }

    /** The joint the animated gun of a side hangs on, shown only while animated. */
    protected Gem.Part<WeaponPose> held(Gem.Model<WeaponPose> declaration, int side) {
        return declaration.joint().visibleIf(state -> state.animated);
    }

    protected void animated(Gem.Model<WeaponPose> declaration, WavefrontObj obj, Surface skin, int rail, int side) {
        // Each translate, angle, translate-back group turns about a pivot: EQUIP about (0, 1,
        // -2.25), RECOIL about (0, -1, -4) and ROLL about (0, 1, 0). RISE reads component 1, EQUIP
        // and RECOIL read component 0, and ROLL reads component 2.
        Gem.Part<WeaponPose> root = held(declaration, side)
            .scale(0.25F)
            .slide(Y, state -> (float) state.bus("RISE", rail)[1])
            .translate(0F, 1F, -2.25F)
            .angle(X, state -> (float) state.bus("EQUIP", rail)[0])
            .translate(0F, -1F, 2.25F)

            .translate(0F, -1F, -4F)
            .angle(X, state -> (float) state.bus("RECOIL", rail)[0])
            .translate(0F, 1F, 4F)

            .translate(0F, 1F, 0F)
            .angle(Z, state -> (float) state.bus("ROLL", rail)[2] * side)
            .translate(0F, -1F, 0F);

        root.child(obj.part("Gun"), skin);
        root.child(obj.part("Sight"), skin).spin(X, 0F, 2.4375F, -1.9375F, state -> (float) state.bus("SIGHT", rail)[0]);

        // Magazine and Bullet hang on this joint, so they move together, and the bullet adds its
        // own BULLET offset on top.
        Gem.Part<WeaponPose> magazine = root.joint()
            .slide(X, state -> (float) state.bus("MAG", rail)[0])
            .slide(Y, state -> (float) state.bus("MAG", rail)[1])
            .slide(Z, state -> (float) state.bus("MAG", rail)[2])
            .translate(0F, 1F, 0F)
            .angle(Z, state -> (float) state.bus("MAGROLL", rail)[2] * side)
            .translate(0F, -1F, 0F);

        magazine.child(obj.part("Magazine"), skin);
        magazine.child(obj.part("Bullet"), skin)
            .slide(X, state -> (float) state.bus("BULLET", rail)[0])
            .slide(Y, state -> (float) state.bus("BULLET", rail)[1])
            .slide(Z, state -> (float) state.bus("BULLET", rail)[2]);

        root.child(obj.part("Slide"), skin).slide(Z, state -> (float) state.bus("SLIDE", rail)[2]);
        // The hammer rests at -45 degrees about (0, 1.25, -3.625); a HAMMER value of 45 brings it
        // to 0.
        root.child(obj.part("Hammer"), skin)
            .translate(0F, 1.25F, -3.625F)
            .angle(X, state -> -45F + (float) state.bus("HAMMER", rail)[0])
            .translate(0F, -1.25F, 3.625F);
    }

    @Override
    protected void setupInv(PoseStack pose, ItemStack stack) {
        super.setupInv(pose, stack);
        // Applied after the base inventory transform: scale by 2.5, tilt 25 degrees on X and 45 on
        // Y, then shift.
        pose.scale(2.5F, 2.5F, 2.5F);
        pose.mulPose(Axis.XP.rotationDegrees(25F));
        pose.mulPose(Axis.YP.rotationDegrees(45F));
        pose.translate(-0.5F, -1F, 0F);
    }

    @Override
    protected void setupThirdPerson(PoseStack pose, ItemStack stack) {
        super.setupThirdPerson(pose, stack);
        pose.translate(0F, -1F, 4F);
        pose.scale(1.5F, 1.5F, 1.5F);
    }
}
