/*
 * Declares the T-51 armour model from one Wavefront mesh, registering each named group as a piece
 * for one armour slot, with a shared cutout surface and the limb pivot it follows. In setup,
 * helmet, chestplate, leggings and boots each get their pieces, and the chestplate covers the
 * chest and both arms.
 */
package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.resources.Identifier;

/** T-51 armour - textured Wavefront (full outfit).
 *  Each part is mapped to its limb pivot so it moves with the wearer. */
public class T51ArmorRenderer extends ArmorRenderer {

    private static final Identifier OBJ = Ids.of("hbm", "models/armor/t51.obj");

    private static final Surface HELMET = skin("t51_helmet");
    private static final Surface CHEST = skin("t51_chest");
    private static final Surface ARM  = skin("t51_arm");
    private static final Surface LEG  = skin("t51_leg");

    /**
     * Texture paths here sit under hbm:textures/models/armor/, e.g. "t51_arm" gives
     * hbm:textures/models/armor/t51_arm.png.
     */
    private static Surface skin(String name) {
        return Surface.cutout("hbm:textures/models/armor/" + name + ".png");
    }

    @Override
    protected void setup(Gem.Model<ArmorPose> declaration) {
        WavefrontObj model = WavefrontObj.load(OBJ);

        piece(declaration, ArmorSlot.HELMET, model, "Helmet", HELMET, Pivot.HEAD);

        piece(declaration, ArmorSlot.CHESTPLATE, model, "Chest", CHEST, Pivot.BODY);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "LeftArm", ARM, Pivot.LEFT_ARM);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "RightArm", ARM, Pivot.RIGHT_ARM);

        piece(declaration, ArmorSlot.LEGGINGS, model, "LeftLeg", LEG, Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.LEGGINGS, model, "RightLeg", LEG, Pivot.RIGHT_LEG);

        // Boots draw with the leg surface on the leg pivots, like the leggings.
        piece(declaration, ArmorSlot.BOOTS, model, "LeftBoot", LEG, Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.BOOTS, model, "RightBoot", LEG, Pivot.RIGHT_LEG);
    }
}
