/*
 * Draws the Soyuz rocket in flight from its model with the normal texture, without turning it.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.missile.EntityRocketSoyuz;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The Soyuz rocket in flight, standing on its tail. */
public class RenderSoyuz extends ObjEntityRenderer<EntityRocketSoyuz> {

    public RenderSoyuz(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.SOYUZ, Surface.cutout("hbm:textures/models/soyuz/normal.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // Returned unchanged, so the rocket keeps the model's upright pose whatever the entity's
        // yaw.
        return root;
    }

    @Override
    protected void parts(Gem.Part<State> placed) {
        // SoyuzMesh adds the rocket's parts. The function passed to it returns 0 for every state.
        SoyuzMesh.declare(placed, s -> 0);
    }
}
