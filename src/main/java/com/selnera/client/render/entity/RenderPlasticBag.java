/*
 * Draws the plastic bag through the shared one-model renderer, changing only its placement: turned
 * to its heading, with no pitch, and rocked side to side as it ages.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.mob.EntityPlasticBag;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A plastic bag drifting in the water, swaying as it goes. */
public class RenderPlasticBag extends ObjEntityRenderer<EntityPlasticBag> {

    public RenderPlasticBag(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.PLASTIC_BAG, Surface.cutout("hbm:textures/models/mobs/plasticbag.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // The sway runs from -15 to 15, in the yaw's units, over about 63 ticks (2π / 0.1); age
        // includes the partial tick, so the rocking stays smooth between ticks.
        return root.angle(Gem.Axes.Y, s -> -s.yaw).angle(Gem.Axes.Z, s -> (float) Math.sin(s.age * 0.1F) * 15F);
    }
}
