/*
 * Draws the whole Dornier model in its skin, turned to the heading with no pitch. It is then given
 * a fixed quarter turn about Y and scaled five times, in that chained order.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.logic.EntityBomber;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The bomber plane, flying the way it heads. */
public class RenderBomber extends ObjEntityRenderer<EntityBomber> {

    public RenderBomber(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.DORNIER, Surface.cutout("hbm:textures/models/dornier_1.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        return root.angle(Gem.Axes.Y, s -> -s.yaw).rotate(Gem.Axes.Y, 90F).scale(5F);
    }
}
