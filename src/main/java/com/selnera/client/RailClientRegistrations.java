/*
 * Binds the rail block entity type to RailRenderer through HbmBlockEntityRenderers.regGem, writing
 * into whatever sink the caller supplies.
 */
package com.selnera.client;

import com.selnera.blocks.ModRailBlocks;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RailRenderer;

/** Rail block entity renderers. */
public final class RailClientRegistrations {
    private RailClientRegistrations() {
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        HbmBlockEntityRenderers.regGem(
                sink,
                ModRailBlocks.RAIL_ENTITY.get(),
                RailRenderer::new);
    }
}
