/*
 * Maps the bismuth suit's OBJ onto the four armor slots: setup loads bismuth.obj once and, for
 * each named part, passes piece the slot that shows it, the shared surface and the pivot it
 * follows.
 */
package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.resources.Identifier;

/**
 * The bismuth suit ({@code bismuth.obj}); the chest covers the torso AND arms, leggings cover both legs, and boots
 * both feet. One texture throughout.
 */
public final class BismuthArmorRenderer extends ArmorRenderer {

    private static final Identifier OBJ = Ids.of("hbm", "models/armor/bismuth.obj");
    /**
     * One surface object serves all eight parts, so there is no per-part skin helper.
     */
    private static final Surface SKIN = Surface.cutout("hbm:textures/armor/bismuth.png");

    @Override
    protected void setup(Gem.Model<ArmorPose> declaration) {
        WavefrontObj model = WavefrontObj.load(OBJ);
        piece(declaration, ArmorSlot.HELMET, model, "Head", SKIN, ArmorRenderer.Pivot.HEAD);
        // Both arms belong to the chestplate, each following its own arm pivot.
        piece(declaration, ArmorSlot.CHESTPLATE, model, "LeftArm", SKIN, ArmorRenderer.Pivot.LEFT_ARM);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "RightArm", SKIN, ArmorRenderer.Pivot.RIGHT_ARM);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "Body", SKIN, ArmorRenderer.Pivot.BODY);
        piece(declaration, ArmorSlot.LEGGINGS, model, "LeftLeg", SKIN, ArmorRenderer.Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.LEGGINGS, model, "RightLeg", SKIN, ArmorRenderer.Pivot.RIGHT_LEG);
        // Feet use the leg pivots, so boots swing with the legs.
        piece(declaration, ArmorSlot.BOOTS, model, "LeftFoot", SKIN, ArmorRenderer.Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.BOOTS, model, "RightFoot", SKIN, ArmorRenderer.Pivot.RIGHT_LEG);
    }
}
