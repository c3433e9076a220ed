/*
 * Draws the cargo tram model turned to match the entity's yaw and tilted by its pitch, with a
 * cutout texture and nothing else.
 */
package com.selnera.client.render.entity;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

/** The cargo tram, running the way it heads along its rails. */
public class RenderTrainCargoTram<T extends Entity> extends ObjEntityRenderer<T> {

    public RenderTrainCargoTram(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.TRAIN_CARGO_TRAM, Surface.cutout("hbm:textures/models/vehicles/tram.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // Yaw is negated before the Y turn, while pitch is applied as it stands about X; the
        // trailer renderer uses this same placement.
        return root.angle(Gem.Axes.Y, s -> -s.yaw).angle(Gem.Axes.X, s -> s.pitch);
    }
}
