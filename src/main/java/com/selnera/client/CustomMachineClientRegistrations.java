/*
 * Binds one custom-machine menu to its screen and one block entity to a renderer. It also points
 * the config's language lookup at the running client. Both methods only hand factories to the
 * given sinks.
 */
package com.selnera.client;

import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.RenderCustomMachine;
import com.selnera.config.CustomMachineConfigJSON;
import com.selnera.inventory.ModCustomMachineMenus;
import com.selnera.inventory.gui.GUIMachineCustom;
import com.selnera.tileentity.ModCustomMachineBlockEntities;

import net.minecraft.client.Minecraft;

/**
 * Registers the client-only menu screen and block-entity renderer for
 * {@link ModCustomMachineBlockEntities#CUSTOM_MACHINE}, and pins the config-language hook.
 */
public final class CustomMachineClientRegistrations {
    private CustomMachineClientRegistrations() {}

    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(ModCustomMachineMenus.CUSTOM_MACHINE.get(),
                (c, inv, t) -> new GUIMachineCustom(c, inv, t));
        // The hook is set only when registerScreens runs, so until then the config sees whatever
        // languageCode held before. Once set, each call reads the currently selected client
        // language rather than a value fixed at registration.
        CustomMachineConfigJSON.languageCode = () -> Minecraft.getInstance().getLanguageManager().getSelected();
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        // The context argument is unused, and each call builds a new renderer.
        sink.register(ModCustomMachineBlockEntities.CUSTOM_MACHINE.get(), c -> new RenderCustomMachine());
    }
}
