/*
 * Draws the UFO model spinning about its vertical axis at a fixed rate from its age, ignoring its
 * yaw.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.mob.EntityUFO;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The UFO: a saucer spinning slowly as it hovers. */
public class RenderUFO extends ObjEntityRenderer<EntityUFO> {

    public RenderUFO(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.UFO, Surface.cutout("hbm:textures/models/ufo.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // Turns 3 degrees per tick of age, a full turn every 120: age 130 gives 390 % 360 = 30
        // degrees.
        return root.angle(Gem.Axes.Y, s -> s.age * 3F % 360F);
    }
}
