/*
 * Splits the diesel suit, loaded from bnuuy.obj, into pieces for the four armor slots; setup
 * passes piece each part name with its slot, texture and the pivot it moves with.
 */
package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.resources.Identifier;

/**
 * The diesel suit ({@code bnuuy.obj}); leggings and boots
 * share the leg texture, each on its own leg.
 */
public final class DieselsuitArmorRenderer extends ArmorRenderer {

    private static final Identifier OBJ = Ids.of("hbm", "models/armor/bnuuy.obj");
    /**
     * The four surfaces are built once at class load and shared by every instance and every setup
     * call.
     */
    private static final Surface HELMET = skin("bnuuy_helmet");
    private static final Surface CHEST = skin("bnuuy_chest");
    private static final Surface ARM = skin("bnuuy_arm");
    private static final Surface LEG = skin("bnuuy_leg");

    /**
     * Same path rule as the other suits: skin("bnuuy_arm") gives hbm:textures/armor/bnuuy_arm.png.
     */
    private static Surface skin(String name) {
        return Surface.cutout("hbm:textures/armor/" + name + ".png");
    }

    @Override
    protected void setup(Gem.Model<ArmorPose> declaration) {
        WavefrontObj model = WavefrontObj.load(OBJ);
        piece(declaration, ArmorSlot.HELMET, model, "Head", HELMET, ArmorRenderer.Pivot.HEAD);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "Body", CHEST, ArmorRenderer.Pivot.BODY);
        // One ARM surface serves both arms; they differ only in part name and pivot.
        piece(declaration, ArmorSlot.CHESTPLATE, model, "LeftArm", ARM, ArmorRenderer.Pivot.LEFT_ARM);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "RightArm", ARM, ArmorRenderer.Pivot.RIGHT_ARM);
        piece(declaration, ArmorSlot.LEGGINGS, model, "LeftLeg", LEG, ArmorRenderer.Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.LEGGINGS, model, "RightLeg", LEG, ArmorRenderer.Pivot.RIGHT_LEG);
        // Boots take the leg texture and leg pivots, keeping each boot aligned with its leg.
        piece(declaration, ArmorSlot.BOOTS, model, "LeftBoot", LEG, ArmorRenderer.Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.BOOTS, model, "RightBoot", LEG, ArmorRenderer.Pivot.RIGHT_LEG);
    }
}
