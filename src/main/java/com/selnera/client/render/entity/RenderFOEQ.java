/*
 * Draws the burning satellite hull in a cutout skin and the fire model in an emissive one. Both
 * hang on the same placed node, so they turn together with the base renderer's heading and pitch.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.projectile.EntityBurningFOEQ;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The burning FOEQ satellite plunging down, wrapped in fire. */
public class RenderFOEQ extends ObjEntityRenderer<EntityBurningFOEQ> {

    public RenderFOEQ(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.SAT_FOEQ_BURNING, Surface.cutout("hbm:textures/models/sat_foeq_burning.png"));
    }

    @Override
    protected void parts(Gem.Part<State> placed) {
        placed.child(model.all(), surface);
        placed.child(NtmEntityModels.SAT_FOEQ_FIRE.all(), Surface.emissive("hbm:textures/models/sat_foeq_fire.png"));
    }
}
