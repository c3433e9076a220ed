/*
 * Draws a back-mounted coil as a single part: setup loads mod_tesla.obj and attaches its Cube part
 * to the body pivot, shown for the chest slot.
 */
package com.selnera.client.render.armor;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.resources.Identifier;

/**
 * Back Tesla Coil, worn in the chest slot.
 */
public class BackTeslaRenderer extends ArmorRenderer {

    private static final Identifier OBJ = Ids.of("hbm", "models/armor/mod_tesla.obj");
    /**
     * The texture lives under textures/models/armor, unlike the suits' textures/armor folder.
     */
    private static final Surface SKIN = Surface.cutout("hbm:textures/models/armor/mod_tesla.png");

    @Override
    protected void setup(Gem.Model<ArmorPose> declaration) {
        WavefrontObj model = WavefrontObj.load(OBJ);
        piece(declaration, ArmorSlot.CHESTPLATE, model, "Cube", SKIN, ArmorRenderer.Pivot.BODY);
    }
}
