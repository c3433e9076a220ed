/*
 * Draws the HEV battery as a single part built from every group of one OBJ model, with one
 * cull-enabled cutout texture, shifted half a block on X and Z to centre it. There is no extract
 * override and the part has no state lambda, so nothing drawn here depends on tile entity values.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.network.TileEntityHEVBattery;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

/**
 * Minimal BER for the HEV battery machine — declares the battery body OBJ
 * with the HEV battery texture.
 */
public class RenderHEVBattery extends GemBER<TileEntityHEVBattery, CompatRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/blocks/battery.obj"));
    private final Surface surface = Surface.cutoutCull("hbm:textures/blocks/hev_battery.png");

    protected void setup(Gem.Model<CompatRenderState> declaration) {
        declaration
                .part(model.all(), surface)
                .translate(0.5F, 0F, 0.5F);
    }

    @Override
    public CompatRenderState createRenderState() { return new CompatRenderState(); }
}
