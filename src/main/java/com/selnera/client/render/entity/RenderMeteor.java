/*
 * Draws a falling meteor as a textured sphere that spins on two axes at once, the angles coming
 * only from the entity's age.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.projectile.EntityMeteor;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A meteor: a ball of glowing rock tumbling as it falls. */
public class RenderMeteor extends ObjEntityRenderer<EntityMeteor> {

    public RenderMeteor(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.SPHERE, Surface.cutout("hbm:textures/models/meteor.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // Y turns 5° per tick and X turns 3° per tick, and % 360 wraps each angle. At age 100 that
        // gives 140° and 300°.
        return root.angle(Gem.Axes.Y, s -> s.age * 5F % 360F).angle(Gem.Axes.X, s -> s.age * 3F % 360F);
    }
}
