/*
 * Registers the ICF's client side: two menu screens, renderers for the ICF and its controller
 * through the shared helper, and a preview-only renderer for the structure block entity.
 */
package com.selnera.client;

import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderICF;
import com.selnera.client.render.RenderICFController;
import com.selnera.client.render.StructPreviewRenderer;
import com.selnera.inventory.ModIcfMenus;
import com.selnera.inventory.gui.GUIICF;
import com.selnera.inventory.gui.GUIICFPress;
import com.selnera.tileentity.ModIcfBlockEntities;

/** Client wiring for the ICF: its two screens, two block entity renderers and the
 *  structure-preview renderer. */
public final class IcfClientRegistrations {

    private IcfClientRegistrations() {}

    /**
     * Both factories pass the menu, player inventory and title straight to the screen
     * constructors.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(ModIcfMenus.ICF.get(), (container, inventory, title) -> new GUIICF(container, inventory, title));
        sink.register(ModIcfMenus.ICF_PRESS.get(), (container, inventory, title) -> new GUIICFPress(container, inventory, title));
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        HbmBlockEntityRenderers.regGem(sink, ModIcfBlockEntities.ICF.get(), RenderICF::new);
        HbmBlockEntityRenderers.regGem(sink, ModIcfBlockEntities.ICF_CONTROLLER.get(), RenderICFController::new);

        // The struct block only renders a structure preview.
        sink.register(ModIcfBlockEntities.ICF_STRUCT.get(), ctx -> new StructPreviewRenderer<>());
    }
}
