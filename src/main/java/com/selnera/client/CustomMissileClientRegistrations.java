/*
 * Links four launch-related menu types to their screen constructors and seven block-entity types
 * to renderers. Most renderers are nested classes of CustomMissileRenderers, one per machine. Both
 * launcher-core block entities share StructPreviewRenderer. Neither method keeps state; each only
 * passes factories to the sink it is given.
 */
package com.selnera.client;

import com.selnera.client.render.CustomMissileRenderers;
import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.StructPreviewRenderer;
import com.selnera.inventory.ModCustomMissileMenus;
import com.selnera.inventory.gui.GUILaunchPadRusted;
import com.selnera.inventory.gui.GUIMachineCompactLauncher;
import com.selnera.inventory.gui.GUIMachineLaunchTable;
import com.selnera.inventory.gui.GUIMachineMissileAssembly;
import com.selnera.tileentity.ModCustomMissileBlockEntities;

/**
 * Registers the client-only menu screens and block-entity renderers for the
 * custom-missile / launch hardware.
 */
public final class CustomMissileClientRegistrations {
    private CustomMissileClientRegistrations() {}

    /**
     * Only four of the seven block entities below get a screen here; the large launch pad and the
     * two launcher cores get a renderer only.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(ModCustomMissileMenus.MISSILE_ASSEMBLY.get(),
                (c, inv, t) -> new GUIMachineMissileAssembly(c, inv, t));
        sink.register(ModCustomMissileMenus.COMPACT_LAUNCHER.get(),
                (c, inv, t) -> new GUIMachineCompactLauncher(c, inv, t));
        sink.register(ModCustomMissileMenus.LAUNCH_TABLE.get(),
                (c, inv, t) -> new GUIMachineLaunchTable(c, inv, t));
        sink.register(ModCustomMissileMenus.LAUNCH_PAD_RUSTED.get(),
                (c, inv, t) -> new GUILaunchPadRusted(c, inv, t));
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        // Each factory ignores its context argument and returns a new renderer instance per call.
        sink.register(ModCustomMissileBlockEntities.MACHINE_MISSILE_ASSEMBLY.get(), c -> new CustomMissileRenderers.Assembly());
        sink.register(ModCustomMissileBlockEntities.COMPACT_LAUNCHER.get(), c -> new CustomMissileRenderers.Compact());
        sink.register(ModCustomMissileBlockEntities.LAUNCH_TABLE.get(), c -> new CustomMissileRenderers.Table());
        sink.register(ModCustomMissileBlockEntities.LAUNCH_PAD_LARGE.get(), c -> new CustomMissileRenderers.PadLarge());
        sink.register(ModCustomMissileBlockEntities.LAUNCH_PAD_RUSTED.get(), c -> new CustomMissileRenderers.PadRusted());
        // The diamond lets the renderer's type argument be inferred from each block-entity type,
        // so one generic class serves both the normal and the large core.
        sink.register(ModCustomMissileBlockEntities.STRUCT_LAUNCHER_CORE.get(), c -> new StructPreviewRenderer<>());
        sink.register(ModCustomMissileBlockEntities.STRUCT_LAUNCHER_CORE_LARGE.get(), c -> new StructPreviewRenderer<>());
    }
}
