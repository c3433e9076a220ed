/*
 * Draws the whole C-130 model in its skin, turned to the heading with no pitch. It is then given a
 * fixed quarter turn about Y and scaled four times, in that chained order.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.logic.EntityC130;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The C-130 cargo plane, flying the way it heads. */
public class RenderC130 extends ObjEntityRenderer<EntityC130> {

    public RenderC130(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.C130, Surface.cutout("hbm:textures/models/c130_0.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        return root.angle(Gem.Axes.Y, s -> -s.yaw).rotate(Gem.Axes.Y, 90F).scale(4F);
    }
}
