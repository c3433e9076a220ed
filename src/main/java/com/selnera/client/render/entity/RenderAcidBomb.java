/*
 * Draws the shared sphere model in the acid bomb skin at a quarter of its size. The place override
 * replaces the base turn, so neither yaw nor pitch is applied.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.projectile.EntityAcidBomb;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A glob of glyphid acid, a small green ball. */
public class RenderAcidBomb extends ObjEntityRenderer<EntityAcidBomb> {

    public RenderAcidBomb(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.SPHERE, Surface.cutout("hbm:textures/models/acid_bomb.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        return root.scale(0.25F);
    }
}
