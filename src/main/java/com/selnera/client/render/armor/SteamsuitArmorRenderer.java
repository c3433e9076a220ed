/*
 * Maps the steamsuit.obj mesh onto the four armour slots using cutout skins only. setup loads the
 * mesh once and declares each named part with its slot, surface and limb pivot. The helmet and
 * chestplate parts follow the head and body, and the arms follow their own arm pivots. Legs and
 * boots share one skin and the leg pivots.
 */
package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.resources.Identifier;

/** The steam suit - textured Wavefront (full outfit). Each piece follows its limb pivot, so it moves with the wearer. */
public final class SteamsuitArmorRenderer extends ArmorRenderer {

    private static final Identifier OBJ = Ids.of("hbm", "models/armor/steamsuit.obj");
    private static final Surface HELMET = skin("helmet");
    private static final Surface CHEST = skin("chest");
    private static final Surface ARM = skin("arm");
    private static final Surface LEG = skin("leg");

    /** Resolves {@code hbm:textures/armor/steamsuit_<part>.png}. */
    private static Surface skin(String part) {
        // skin("arm") resolves to a cutout surface on hbm:textures/armor/steamsuit_arm.png.
        return Surface.cutout("hbm:textures/armor/steamsuit_" + part + ".png");
    }

    @Override
    protected void setup(Gem.Model<ArmorPose> declaration) {
        // One load per setup call, shared by the eight pieces declared below.
        WavefrontObj model = WavefrontObj.load(OBJ);
        piece(declaration, ArmorSlot.HELMET, model, "Head", HELMET, Pivot.HEAD);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "Body", CHEST, Pivot.BODY);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "LeftArm", ARM, Pivot.LEFT_ARM);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "RightArm", ARM, Pivot.RIGHT_ARM);
        piece(declaration, ArmorSlot.LEGGINGS, model, "LeftLeg", LEG, Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.LEGGINGS, model, "RightLeg", LEG, Pivot.RIGHT_LEG);
        // The boots follow the leg pivots and reuse the leg texture.
        piece(declaration, ArmorSlot.BOOTS, model, "LeftBoot", LEG, Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.BOOTS, model, "RightBoot", LEG, Pivot.RIGHT_LEG);
    }
}
