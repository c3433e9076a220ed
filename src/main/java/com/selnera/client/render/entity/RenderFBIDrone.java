package com.selnera.client.render.entity;

import com.selnera.entity.mob.FBIDroneEntity;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The FBI drone: a quadcopter hovering the way it faces, tilted as it flies. */
public class RenderFBIDrone extends ObjEntityRenderer<FBIDroneEntity> {

    public RenderFBIDrone(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.QUADCOPTER, Surface.cutout("hbm:textures/models/mobs/quadcopter.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        return root.angle(Gem.Axes.Y, s -> -s.yaw).angle(Gem.Axes.X, s -> s.pitch * 0.5F);
    }
}
