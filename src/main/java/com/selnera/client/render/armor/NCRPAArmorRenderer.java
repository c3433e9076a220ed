/*
 * Declares the NCRPA armour model: one Wavefront mesh is loaded in setup and each named group in
 * it becomes a piece bound to an armour slot, a texture surface and a limb pivot. Surfaces are
 * static constants shared between pieces, so both arms use ARM while legs and boots all use LEG.
 */
package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.resources.Identifier;

/** NCRPA armour - textured Wavefront.
 *  Each part is mapped to its limb pivot so it moves with the wearer. The eye part renders
 *  at full brightness. */
public final class NCRPAArmorRenderer extends ArmorRenderer {

    private static final Identifier OBJ = Ids.of("hbm", "models/armor/ncrpa.obj");

    private static final Surface HELMET = skin("ncrpa_helmet");
    /**
     * Points at the helmet texture again, but as an emissive surface, so the eye piece draws the
     * helmet image emissive rather than cutout.
     */
    private static final Surface EYES = Surface.emissive("hbm:textures/armor/ncrpa_helmet.png");
    private static final Surface CHEST = skin("ncrpa_chest");
    private static final Surface ARM = skin("ncrpa_arm");
    private static final Surface LEG = skin("ncrpa_leg");

    /**
     * Builds a cutout surface under hbm:textures/armor/, e.g. "ncrpa_arm" gives
     * hbm:textures/armor/ncrpa_arm.png.
     */
    private static Surface skin(String name) {
        return Surface.cutout("hbm:textures/armor/" + name + ".png");
    }

    @Override
    protected void setup(Gem.Model<ArmorPose> declaration) {
        WavefrontObj model = WavefrontObj.load(OBJ);

        piece(declaration, ArmorSlot.HELMET, model, "Helmet", HELMET, Pivot.HEAD);
        // Full-bright eyes.
        piece(declaration, ArmorSlot.HELMET, model, "Eyes", EYES, Pivot.HEAD)
                .light(state -> 0xF000F0);

        piece(declaration, ArmorSlot.CHESTPLATE, model, "LeftArm", ARM, Pivot.LEFT_ARM);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "RightArm", ARM, Pivot.RIGHT_ARM);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "Chest", CHEST, Pivot.BODY);

        piece(declaration, ArmorSlot.LEGGINGS, model, "LeftLeg", LEG, Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.LEGGINGS, model, "RightLeg", LEG, Pivot.RIGHT_LEG);

        // Boots sit on the same leg pivots as the leggings, so they follow the same limb motion.
        piece(declaration, ArmorSlot.BOOTS, model, "LeftBoot", LEG, Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.BOOTS, model, "RightBoot", LEG, Pivot.RIGHT_LEG);
    }
}
