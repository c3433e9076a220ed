/*
 * Draws only the BulletRifle group of the shared projectiles model in the bullet skin, keeping the
 * base renderer's turn by yaw and then by pitch.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.projectile.BulletEntity;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A plain bullet, nose along its flight. */
public class RenderBullet extends ObjEntityRenderer<BulletEntity> {

    public RenderBullet(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.PROJECTILES, Surface.cutout("hbm:textures/models/bullet.png"));
    }

    @Override
    protected void parts(Gem.Part<State> placed) {
        placed.child(model.part("BulletRifle"), surface);
    }
}
