/*
 * Describes how the BJ suit's OBJ mesh is split across the four armor slots: setup loads bj.obj
 * and hands each named part, with its texture and the body pivot it follows, to piece.
 * ArmorRenderers registers one instance under both bj and bj_jetpack, so both variants draw this
 * same mesh.
 */
package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.resources.Identifier;

/** The BJ suit ({@code bj.obj}); eyepatch texture on the helmet, no jetpack mesh. */
public final class BJArmorRenderer extends ArmorRenderer {

    private static final Identifier OBJ = Ids.of("hbm", "models/armor/bj.obj");
    private static final Surface HELMET = skin("bj_eyepatch");
    private static final Surface CHEST = skin("bj_chest");
    private static final Surface ARM = skin("bj_arm");
    private static final Surface LEG = skin("bj_leg");

    /**
     * Builds a texture path under hbm:textures/armor; skin("bj_arm") gives
     * hbm:textures/armor/bj_arm.png.
     */
    private static Surface skin(String name) {
        return Surface.cutout("hbm:textures/armor/" + name + ".png");
    }

    @Override
    protected void setup(Gem.Model<ArmorPose> declaration) {
        // One loaded model is shared by every piece below.
        WavefrontObj model = WavefrontObj.load(OBJ);
        piece(declaration, ArmorSlot.HELMET, model, "Head", HELMET, ArmorRenderer.Pivot.HEAD);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "Body", CHEST, ArmorRenderer.Pivot.BODY);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "LeftArm", ARM, ArmorRenderer.Pivot.LEFT_ARM);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "RightArm", ARM, ArmorRenderer.Pivot.RIGHT_ARM);
        piece(declaration, ArmorSlot.LEGGINGS, model, "LeftLeg", LEG, ArmorRenderer.Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.LEGGINGS, model, "RightLeg", LEG, ArmorRenderer.Pivot.RIGHT_LEG);
        // Boot parts reuse the leg texture and ride the leg pivots, so each foot moves with its
        // own leg.
        piece(declaration, ArmorSlot.BOOTS, model, "LeftFoot", LEG, ArmorRenderer.Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.BOOTS, model, "RightFoot", LEG, ArmorRenderer.Pivot.RIGHT_LEG);
    }
}
