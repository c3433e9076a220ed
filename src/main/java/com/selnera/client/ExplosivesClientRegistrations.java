/*
 * Hooks the explosives content into the client. registerScreens binds the multi bomb menu type to
 * a GUIBombMulti factory. registerRenderers binds five explosive block-entity types to their
 * renderers through regGem, using no-argument constructor references.
 */
package com.selnera.client;

import com.selnera.client.render.BombMultiRenderer;
import com.selnera.client.render.ChargeRenderer;
import com.selnera.client.render.CrashedBombRenderer;
import com.selnera.client.render.DetCordRenderer;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.LandmineRenderer;
import com.selnera.inventory.ModExplosivesMenus;
import com.selnera.inventory.gui.GUIBombMulti;
import com.selnera.tileentity.ModExplosivesBlockEntities;

/**
 * Explosives client side: the multi bomb screen and the explosive block-entity renderers.
 */
public final class ExplosivesClientRegistrations {
    private ExplosivesClientRegistrations() {
    }

    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        // The lambda passes menu, inventory and title straight to GUIBombMulti, and each call of
        // the factory builds a new screen.
        sink.register(ModExplosivesMenus.BOMB_MULTI.get(), (menu, inv, title) -> new GUIBombMulti(menu, inv, title));
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {

        // Every entry here goes through regGem, and none of these renderers takes constructor
        // arguments.
        HbmBlockEntityRenderers.regGem(sink, ModExplosivesBlockEntities.LANDMINE.get(), LandmineRenderer::new);
        HbmBlockEntityRenderers.regGem(sink, ModExplosivesBlockEntities.CHARGE.get(), ChargeRenderer::new);
        HbmBlockEntityRenderers.regGem(sink, ModExplosivesBlockEntities.DET_CORD.get(), DetCordRenderer::new);
        HbmBlockEntityRenderers.regGem(sink, ModExplosivesBlockEntities.CRASHED_BOMB.get(), CrashedBombRenderer::new);
        HbmBlockEntityRenderers.regGem(sink, ModExplosivesBlockEntities.BOMB_MULTI.get(), BombMultiRenderer::new);
    }

}
