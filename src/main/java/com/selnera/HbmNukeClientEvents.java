/*
 * On the client's mod event bus, pairs every nuke block entity type with a new HbmNukeObjRenderer,
 * and the two cloud entities and the falling custom nuke with their own renderers. It also clears
 * that renderer's cache each time client resources reload.
 */
package com.selnera;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

/** Registers the renderers of the nuke block entities and entities. */
@EventBusSubscriber(value = Dist.CLIENT, modid = "hbm", bus = EventBusSubscriber.Bus.MOD)
public final class HbmNukeClientEvents {
    private HbmNukeClientEvents() {
    }

    /**
     * The block entity lambdas build a renderer without using the context. The generic renderer's
     * type argument is inferred from each block entity type.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(HbmBlockEntities.NUKE_GADGET.get(), ctx -> new HbmNukeObjRenderer<>());
        event.registerBlockEntityRenderer(HbmBlockEntities.NUKE_BOY.get(), ctx -> new HbmNukeObjRenderer<>());
        event.registerBlockEntityRenderer(HbmBlockEntities.NUKE_MAN.get(), ctx -> new HbmNukeObjRenderer<>());
        event.registerBlockEntityRenderer(HbmBlockEntities.NUKE_MIKE.get(), ctx -> new HbmNukeObjRenderer<>());
        event.registerBlockEntityRenderer(HbmBlockEntities.NUKE_TSAR.get(), ctx -> new HbmNukeObjRenderer<>());
        event.registerBlockEntityRenderer(HbmBlockEntities.NUKE_FLEIJA.get(), ctx -> new HbmNukeObjRenderer<>());
        event.registerEntityRenderer(HbmEntities.FLEIJA_CLOUD.get(), HbmFleijaCloudRenderer::new);
        event.registerEntityRenderer(HbmEntities.FALLING_CUSTOM_NUKE.get(), HbmFallingCustomNukeRenderer::new);
        event.registerBlockEntityRenderer(HbmBlockEntities.NUKE_CUSTOM.get(), ctx -> new HbmNukeObjRenderer<>());
        event.registerBlockEntityRenderer(HbmBlockEntities.NUKE_PROTOTYPE.get(), ctx -> new HbmNukeObjRenderer<>());
        event.registerBlockEntityRenderer(HbmBlockEntities.NUKE_SOLINIUM.get(), ctx -> new HbmNukeObjRenderer<>());
        event.registerEntityRenderer(HbmEntities.SOLINIUM_CLOUD.get(), HbmSoliniumCloudRenderer::new);
    }

    /**
     * Clearing on every resource reload stops the renderer from reusing anything it cached from
     * the previous resources.
     */
    @SubscribeEvent
    public static void registerReloadListeners(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener((ResourceManagerReloadListener) manager -> HbmNukeObjRenderer.clearCache());
    }
}
