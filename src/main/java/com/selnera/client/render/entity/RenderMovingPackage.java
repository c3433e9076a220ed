/*
 * Draws a conveyor package entity with the crate model and the package texture, placed at half
 * size with no rotation.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.item.EntityMovingPackage;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A package of items riding a conveyor belt: a small wrapped crate. */
public class RenderMovingPackage extends ObjEntityRenderer<EntityMovingPackage> {

    public RenderMovingPackage(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.CONSERVE_CRATE, Surface.cutout("hbm:textures/models/package.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // Scales the crate to half size and shifts it by half a unit on X and Z. No yaw or age is
        // used, so every package sits the same way.
        return root.scale(0.5F).translate(-0.5F, 0F, -0.5F);
    }
}
