/*
 * Declares the ajr-style armor set from one OBJ, binding each named object to a slot, a bone pivot
 * and a skin whose file name is built from the set name. Each piece draws only while its own slot
 * is being rendered.
 */
package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.resources.Identifier;

/** Renders the "ajr" armor set. A single {@code ajr.obj} holds every piece as a named Wavefront object; the
 * skins (helmet / chest / arm / leg) are chosen per piece from the set name. */
public final class AJRArmorRenderer extends ArmorRenderer {

    private static final Identifier OBJ = Ids.of("hbm", "models/armor/ajr.obj");

    private final String set;

    public AJRArmorRenderer(String set) {
        this.set = set;
    }

    /**
     * With the set name ajr, skin("leg") resolves to hbm:textures/armor/ajr_leg.png.
     */
    private Surface skin(String part) {
        return Surface.cutout("hbm:textures/armor/" + set + "_" + part + ".png");
    }

    @Override
    protected void setup(Gem.Model<ArmorPose> declaration) {
        // The OBJ is loaded here, inside setup, which the base class runs only when the model is
        // first built.
        WavefrontObj model = WavefrontObj.load(OBJ);
        // The chestplate slot carries three pieces (the body and both arms), and the boots reuse
        // the leg skin and the leg pivots.
        piece(declaration, ArmorSlot.HELMET, model, "Head", skin("helmet"), Pivot.HEAD);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "Body", skin("chest"), Pivot.BODY);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "LeftArm", skin("arm"), Pivot.LEFT_ARM);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "RightArm", skin("arm"), Pivot.RIGHT_ARM);
        piece(declaration, ArmorSlot.LEGGINGS, model, "LeftLeg", skin("leg"), Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.LEGGINGS, model, "RightLeg", skin("leg"), Pivot.RIGHT_LEG);
        piece(declaration, ArmorSlot.BOOTS, model, "LeftBoot", skin("leg"), Pivot.LEFT_LEG);
        piece(declaration, ArmorSlot.BOOTS, model, "RightBoot", skin("leg"), Pivot.RIGHT_LEG);
    }
}
