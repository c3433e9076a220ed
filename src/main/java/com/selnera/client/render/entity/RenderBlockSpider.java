/*
 * Draws the whole block spider model turned about Y by 180 minus the yaw, a half turn from the
 * base renderer's -yaw, and with no pitch: a yaw of 90 gives 90 and a yaw of 0 gives 180.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.mob.EntityBlockSpider;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** The block spider, scuttling the way its body faces. */
public class RenderBlockSpider extends ObjEntityRenderer<EntityBlockSpider> {

    public RenderBlockSpider(EntityRendererProvider.Context context) {
        super(context, NtmEntityModels.BLOCK_SPIDER, Surface.cutout("hbm:textures/models/mobs/blockspider.png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        return root.angle(Gem.Axes.Y, s -> 180F - s.yaw);
    }
}
