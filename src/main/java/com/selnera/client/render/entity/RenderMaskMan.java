/*
 * Draws the Mask Man entity with a shared OBJ model and a cutout texture, only turning the whole
 * model about the vertical axis to follow the entity's yaw.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.mob.EntityMaskMan;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The Mask Man, towering and turned the way his body faces. */
public class RenderMaskMan extends ObjEntityRenderer<EntityMaskMan> {

    public RenderMaskMan(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.MASK_MAN, Surface.cutout("hbm:textures/models/mobs/maskman.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        // The angle runs opposite to the yaw from a 180° base: yaw 0 gives 180°, yaw 90 gives 90°.
        return root.angle(Gem.Axes.Y, s -> 180F - s.yaw);
    }
}
