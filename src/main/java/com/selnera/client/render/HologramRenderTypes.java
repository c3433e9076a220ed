package com.selnera.client.render;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderTypes;

import net.minecraft.client.renderer.rendertype.RenderType;

/** Render types of see-through previews. */
public final class HologramRenderTypes {

    /** Translucent quads textured from the block atlas, for ghost blocks of a structure preview. */
    public static final RenderType GHOST = CompatRenderTypes.entityTranslucent(Ids.of("minecraft", "textures/atlas/blocks.png"));

    private HologramRenderTypes() {}
}
