/*
 * Draws shrapnel and similar small projectiles as the Shrapnel part of the shared projectiles
 * model, tumbling about one axis.
 */
package com.selnera.client.render.entity;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

/** Shrapnel and firework balls: a small burning fragment tumbling as it flies. */
public class RenderShrapnel<T extends Entity> extends ObjEntityRenderer<T> {

    public RenderShrapnel(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.PROJECTILES, Surface.cutout("hbm:textures/models/shrapnel.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // Tumbles about X at 30° per tick, one full turn every 12 ticks.
        return root.angle(Gem.Axes.X, s -> s.age * 30F % 360F);
    }

    @Override
    protected void parts(Gem.Part<State> placed) {
        // Only the part named Shrapnel is drawn from the shared projectiles model, using the
        // renderer's own surface.
        placed.child(model.part("Shrapnel"), surface);
    }
}
