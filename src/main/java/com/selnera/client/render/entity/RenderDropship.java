/*
 * Draws the whole Soyuz lander model in its rusted skin, turned to the pod's heading only. The
 * place override drops the base renderer's pitch.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.missile.EntitySatellitePod;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The miner lander coming down on its pod. */
public class RenderDropship extends ObjEntityRenderer<EntitySatellitePod> {

    public RenderDropship(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.SOYUZ_LANDER, Surface.cutout("hbm:textures/models/soyuz_lander_rust.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        return root.angle(Gem.Axes.Y, s -> -s.yaw);
    }
}
