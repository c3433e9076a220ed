/*
 * Draws a siege laser bolt as the Laser part of the shared projectiles model, using an emissive
 * surface with the same texture.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.projectile.EntitySiegeLaser;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** A siege laser bolt, its glow along its flight. */
public class RenderSiegeLaser extends ObjEntityRenderer<EntitySiegeLaser> {

    public RenderSiegeLaser(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.PROJECTILES, Surface.cutout("hbm:textures/models/siege_laser.png"));
    }

    @Override
    protected void parts(Gem.Part<State> placed) {
        // Only the Laser part is added, and it is drawn through Surface.emissive rather than the
        // cutout surface passed to the constructor.
        placed.child(model.part("Laser"), Surface.emissive("hbm:textures/models/siege_laser.png"));
    }
}
