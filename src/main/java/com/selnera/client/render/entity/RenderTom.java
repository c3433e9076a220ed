/*
 * Draws the Tom at twice model size as two meshes on one placed part: the main model in its cutout
 * surface and a flame mesh in an emissive surface.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.projectile.EntityTom;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The moonstone Tom, falling with its burning trail. */
public class RenderTom extends ObjEntityRenderer<EntityTom> {

    public RenderTom(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.TOM_MAIN, Surface.cutout("hbm:textures/models/tom_main.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // Doubles every axis; both meshes hang below this part and are scaled with it.
        return root.scale(2F);
    }

    @Override
    protected void parts(Gem.Part<State> placed) {
        placed.child(model.all(), surface);
        // Because the flame is a child of the same placed part, it shares the body's scale and
        // position.
        placed.child(NtmEntityModels.TOM_FLAME.all(), Surface.emissive("hbm:textures/models/tom_flame.png"));
    }
}
