package com.selnera.client.render.entity;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

/** Big things dropped from the sky: a boxcar, a torpedo, the Duchess Gambit or a whole building, nose down. */
public class RenderBoxcar<T extends Entity> extends ObjEntityRenderer<T> {

    /** What falls, with its model and skin. */
    public enum Kind {
        BOXCAR(NtmEntityModels.BOXCAR, "boxcar"),
        TORPEDO(NtmEntityModels.TORPEDO, "torpedo"),
        DUCHESS_GAMBIT(NtmEntityModels.DUCHESS_GAMBIT, "duchessgambit"),
        BUILDING(NtmEntityModels.BUILDING, "building");

        private final WavefrontObj model;
        private final String texture;

        Kind(WavefrontObj model, String texture) {
            this.model = model;
            this.texture = texture;
        }
    }

    public RenderBoxcar(EntityRendererProvider.Context context, Kind kind) {
        super(context, kind.model, Surface.cutout("hbm:textures/models/" + kind.texture + ".png"));
    }

    @Override
    protected Gem.Part<State> place(Gem.Part<State> root) {
        return root.angle(Gem.Axes.Y, s -> -s.yaw);
    }
}
