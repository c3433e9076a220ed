package com.selnera.client.render.entity;

import com.selnera.entity.missile.BobmazonEntity;

import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

/** The little rocket that brings a Bobmazon order down, standing on its tail. */
public class RenderMinerRocket<T extends Entity> extends ObjEntityRenderer<T> {

    private RenderMinerRocket(EntityRendererProvider.Context context, String texture) {
        super(context, NtmEntityModels.MINER_ROCKET, Surface.cutout("hbm:textures/models/" + texture + ".png"));
    }

    /** The Bobmazon delivery rocket, in the shop's livery. */
    public static RenderMinerRocket<BobmazonEntity> bobmazon(EntityRendererProvider.Context context) {
        return new RenderMinerRocket<>(context, "bobmazon");
    }
}
