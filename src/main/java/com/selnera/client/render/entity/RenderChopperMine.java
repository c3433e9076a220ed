/*
 * Draws the ChopperMine group of the shared projectiles model in its own skin. The mine spins
 * about Y with age in place of the base renderer's heading and pitch.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.projectile.ChopperMineEntity;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A mine dropped by the Hunter Chopper, spinning as it falls. */
public class RenderChopperMine extends ObjEntityRenderer<ChopperMineEntity> {

    public RenderChopperMine(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.PROJECTILES, Surface.cutout("hbm:textures/models/chopper_mine.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // The mine spins 10 degrees per tick, wrapped to one turn: age 40 gives 400, so 40.
        return root.angle(Gem.Axes.Y, s -> s.age * 10F % 360F);
    }

    @Override
    protected void parts(Gem.Part<State> placed) {
        placed.child(model.part("ChopperMine"), surface);
    }
}
