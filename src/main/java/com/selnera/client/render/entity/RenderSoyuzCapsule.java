/*
 * Draws the Soyuz descent capsule model with its texture, turned about the vertical axis by the
 * entity's yaw.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.missile.EntitySoyuzCapsule;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The Soyuz descent capsule, coming down under its chute. */
public class RenderSoyuzCapsule extends ObjEntityRenderer<EntitySoyuzCapsule> {

    public RenderSoyuzCapsule(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.SOYUZ_LANDER, Surface.cutout("hbm:textures/models/soyuz_lander.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // The angle is the negated yaw: yaw 90 gives -90° about Y.
        return root.angle(Gem.Axes.Y, s -> -s.yaw);
    }
}
