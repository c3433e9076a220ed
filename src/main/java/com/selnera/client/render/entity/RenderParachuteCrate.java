/*
 * Draws a parachute supply crate with the crate model and a can-crate texture, rocking gently from
 * side to side over time.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.item.EntityParachuteCrate;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A supply crate drifting down, rocking a little under its parachute. */
public class RenderParachuteCrate extends ObjEntityRenderer<EntityParachuteCrate> {

    public RenderParachuteCrate(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.CONSERVE_CRATE, Surface.cutout("hbm:textures/block/crate_can.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // Rocks about Z by up to ±5° with sin(age*0.1), one full swing about every 63 ticks. The
        // model is then shifted by half a unit on X and Z.
        return root.angle(Gem.Axes.Z, s -> (float) Math.sin(s.age * 0.1F) * 5F).translate(-0.5F, 0F, -0.5F);
    }
}
