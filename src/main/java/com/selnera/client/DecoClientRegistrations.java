/*
 * Links four decorative block entities to their renderers through regGem, passing constructor
 * references as suppliers rather than renderer instances.
 */
package com.selnera.client;

import com.selnera.client.render.DecoModelRenderer;
import com.selnera.client.render.DemonLampRenderer;
import com.selnera.client.render.FloodlightRenderer;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.LanternRenderer;
import com.selnera.tileentity.ModDecoBlockEntities;

public final class DecoClientRegistrations {
    private DecoClientRegistrations() {}

    /**
     * Adding a decorative renderer only needs one more regGem line with its block-entity type and
     * a no-argument renderer constructor.
     */
    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        HbmBlockEntityRenderers.regGem(sink, ModDecoBlockEntities.DECO_MODEL.get(), DecoModelRenderer::new);
        HbmBlockEntityRenderers.regGem(sink, ModDecoBlockEntities.FLOODLIGHT.get(), FloodlightRenderer::new);
        HbmBlockEntityRenderers.regGem(sink, ModDecoBlockEntities.DEMON_LAMP.get(), DemonLampRenderer::new);
        HbmBlockEntityRenderers.regGem(sink, ModDecoBlockEntities.LANTERN.get(), LanternRenderer::new);
    }
}
