/*
 * Draws the tram trailer model, placed the same way as the cargo tram: negated yaw about Y, then
 * pitch about X, with its own model and texture.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.train.TrainCargoTramTrailer;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The cargo tram's trailer, following the way it heads. */
public class RenderTrainCargoTramTrailer extends ObjEntityRenderer<TrainCargoTramTrailer> {

    public RenderTrainCargoTramTrailer(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.TRAIN_CARGO_TRAM_TRAILER, Surface.cutout("hbm:textures/models/vehicles/tram_trailer.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // Same rotation chain as the tram's, so a trailer and tram at equal yaw and pitch face and
        // tilt alike.
        return root.angle(Gem.Axes.Y, s -> -s.yaw).angle(Gem.Axes.X, s -> s.pitch);
    }
}
