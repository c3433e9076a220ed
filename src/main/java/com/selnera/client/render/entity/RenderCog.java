/*
 * Draws the Cog group of the Stirling model in the Stirling skin. It is turned to the heading but
 * given no pitch, and it spins about Z with age.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.projectile.EntityCog;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A flung Stirling cog, tumbling as it flies. */
public class RenderCog extends ObjEntityRenderer<EntityCog> {

    public RenderCog(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.STIRLING, Surface.cutout("hbm:textures/models/machines/stirling.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // The cog spins 20 degrees per tick, so age 10 gives 200. The downward shift of 1.375 is
        // chained after both turns.
        return root.angle(Gem.Axes.Y, s -> -s.yaw).angle(Gem.Axes.Z, s -> s.age * 20F % 360F).translate(0F, -1.375F, 0F);
    }

    @Override
    protected void parts(Gem.Part<State> placed) {
        placed.child(model.part("Cog"), surface);
    }
}
