/*
 * Draws the whole theta bomblet model in the zeta skin, keeping the base renderer's placement
 * unchanged: turned by yaw, then by pitch.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.projectile.EntityBombletZeta;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A falling zeta bomblet, nose along its flight. */
public class RenderBombletZeta extends ObjEntityRenderer<EntityBombletZeta> {

    public RenderBombletZeta(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.BOMBLET_THETA, Surface.cutout("hbm:textures/models/bomblet_zeta.png"));
    }
}
