// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.gem.Surface, which no registry serves. Only what the mod calls.
package dev.golem.core.render.gem;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderTypes;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/** A texture and how it blends: what a part of a {@link Gem} is drawn with. */
public record Surface(Identifier texture, Blend blend) {

    public enum Blend {
        SOLID, CUTOUT, CUTOUT_CULL, CUTOUT_NO_CULL, TRANSLUCENT, EMISSIVE
    }

    public static Surface solid(String texture) {
        return new Surface(Ids.parse(texture), Blend.SOLID);
    }

    public static Surface cutout(String texture) {
        return new Surface(Ids.parse(texture), Blend.CUTOUT);
    }

    public static Surface cutoutCull(String texture) {
        return new Surface(Ids.parse(texture), Blend.CUTOUT_CULL);
    }

    public static Surface cutoutNoCull(String texture) {
        return new Surface(Ids.parse(texture), Blend.CUTOUT_NO_CULL);
    }

    public static Surface translucent(String texture) {
        return new Surface(Ids.parse(texture), Blend.TRANSLUCENT);
    }

    /** Translucent and lit by itself. */
    public static Surface emissive(String texture) {
        return new Surface(Ids.parse(texture), Blend.EMISSIVE);
    }

    public RenderType renderType() {
        return switch (blend) {
            case SOLID -> CompatRenderTypes.entitySolid(texture);
            case CUTOUT -> CompatRenderTypes.entityCutout(texture);
            case CUTOUT_CULL -> CompatRenderTypes.entityCutoutCull(texture);
            case CUTOUT_NO_CULL -> CompatRenderTypes.entityCutoutNoCull(texture);
            case TRANSLUCENT -> CompatRenderTypes.entityTranslucent(texture);
            case EMISSIVE -> CompatRenderTypes.entityTranslucentEmissive(texture);
        };
    }
}
