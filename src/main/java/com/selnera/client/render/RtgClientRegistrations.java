package com.selnera.client.render;

import com.selnera.client.HbmClientRegistrations;
import com.selnera.inventory.ModRtgMenus;
import com.selnera.inventory.gui.GUIMachineRTG;
import com.selnera.tileentity.ModRtgBlockEntities;

/**
 * The client half of the RTG: the GUI factory for ModRtgMenus.MACHINE_RTG
 * and the block entity renderer.
 */
public final class RtgClientRegistrations {

    /**
     * Holds only static registration hooks and is never created.
     */
    private RtgClientRegistrations() {}

    public static void registerScreen(HbmClientRegistrations.ScreenSink sink) {
        // Menu and screen are paired here, so the screen opens for MACHINE_RTG menus only.
        sink.register(ModRtgMenus.MACHINE_RTG.get(), GUIMachineRTG::new);
    }

    public static void registerRenderer(HbmBlockEntityRenderers.Sink sink) {
        // Each call of the factory makes a new renderer; the context is not used.
        sink.register(ModRtgBlockEntities.MACHINE_RTG.get(), context -> new RTGRenderer<>());
    }
}
