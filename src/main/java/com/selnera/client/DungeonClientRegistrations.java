/*
 * Wires the dungeon content into the client. One menu-backed screen factory goes into a
 * ScreenSink. Block-entity renderer factories go into an HbmBlockEntityRenderers.Sink, either
 * directly as a lambda that ignores its context or through regGem with a no-argument constructor
 * reference. registerRenderers also calls RebarPlacerPreview.init, so that setup runs whenever
 * renderers are registered.
 */
package com.selnera.client;

import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RebarPlacerPreview;
import com.selnera.client.render.RenderLanternBehemoth;
import com.selnera.client.render.RenderLogicBlock;
import com.selnera.client.render.RenderLoot;
import com.selnera.client.render.RenderPedestalTile;
import com.selnera.client.render.RenderRebarFill;
import com.selnera.client.render.RenderSkeletonHolder;
import com.selnera.inventory.ModDungeonMenus;
import com.selnera.inventory.gui.GUIRebar;
import com.selnera.tileentity.ModDungeonBlockEntities;

/**
 * Dungeon client side: screen and block-entity renderer registrations.
 */
public final class DungeonClientRegistrations {
    private DungeonClientRegistrations() {
    }

    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        // GUIRebar gets the menu, player inventory and title the sink passes to the factory,
        // unchanged.
        sink.register(ModDungeonMenus.REBAR.get(), (menu, inv, title) -> new GUIRebar(menu, inv, title));
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        // Direct registrations take a factory with a context argument, but these renderers have no
        // constructor parameters, so ctx is left unused.
        sink.register(ModDungeonBlockEntities.PEDESTAL.get(), ctx -> new RenderPedestalTile());
        HbmBlockEntityRenderers.regGem(sink, ModDungeonBlockEntities.SKELETON_HOLDER.get(), RenderSkeletonHolder::new);
        sink.register(ModDungeonBlockEntities.LOOT.get(), ctx -> new RenderLoot());
        HbmBlockEntityRenderers.regGem(sink, ModDungeonBlockEntities.LANTERN_BEHEMOTH.get(), RenderLanternBehemoth::new);
        sink.register(ModDungeonBlockEntities.LOGIC_BLOCK.get(), ctx -> new RenderLogicBlock());
        sink.register(ModDungeonBlockEntities.REBAR.get(), ctx -> new RenderRebarFill());
        // Rebar placer placement preview.
        RebarPlacerPreview.init();
    }
}
