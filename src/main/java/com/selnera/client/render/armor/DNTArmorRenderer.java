/*
 * Splits the DNT suit's OBJ into per-slot pieces: setup loads dnt.obj once, then calls piece for
 * each part with its slot, texture and pivot. Four textures cover eight parts, with the arms
 * sharing one and the legs and boots sharing another.
 */
package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.resources.Identifier;

/**
 * The DNT suit ({@code dnt.obj}); leggings and boots share the leg texture, each on its own leg.
 */
public final class DNTArmorRenderer extends ArmorRenderer {

    private static final Identifier OBJ = Ids.of("hbm", "models/armor/dnt.obj");
    private static final Surface HELMET = skin("dnt_helmet");
    private static final Surface CHEST = skin("dnt_chest");
    private static final Surface ARM = skin("dnt_arm");
    private static final Surface LEG = skin("dnt_leg");

    /**
     * Prefixes the texture folder and adds the extension; skin("dnt_leg") yields
     * hbm:textures/armor/dnt_leg.png.
     */
    private static Surface skin(String name) {
        return Surface.cutout("hbm:textures/armor/" + name + ".png");
    }

    @Override
    protected void setup(Gem.Model<ArmorPose> declaration) {
        WavefrontObj model = WavefrontObj.load(OBJ);
        piece(declaration, ArmorSlot.HELMET, model, "Head", HELMET, ArmorRenderer.Pivot.HEAD);
        // Body and both arms are all shown by the chestplate.
        piece(declaration, ArmorSlot.CHESTPLATE, model, "Body", CHEST, ArmorRenderer.Pivot.BODY);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "LeftArm", ARM, ArmorRenderer.Pivot.LEFT_ARM);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "RightArm", ARM, ArmorRenderer.Pivot.RIGHT_ARM);
        piece(declaration, ArmorSlot.LEGGINGS, model, "LeftLeg", LEG, ArmorRenderer.Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.LEGGINGS, model, "RightLeg", LEG, ArmorRenderer.Pivot.RIGHT_LEG);
        // This model names its boot parts LeftBoot and RightBoot, not LeftFoot as in the BJ model;
        // the strings pass straight to piece with the loaded model.
        piece(declaration, ArmorSlot.BOOTS, model, "LeftBoot", LEG, ArmorRenderer.Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.BOOTS, model, "RightBoot", LEG, ArmorRenderer.Pivot.RIGHT_LEG);
    }
}
