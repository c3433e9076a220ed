/*
 * Registers the key forge screen for its menu type and binds the security block entity to
 * SecurityObjRenderer through HbmBlockEntityRenderers.regGem. Each method writes into the sink the
 * caller supplies.
 */
package com.selnera.client;

import com.selnera.client.render.HbmBlockEntityRenderers;
import com.selnera.client.render.SecurityObjRenderer;
import com.selnera.inventory.ModSecurityMenus;
import com.selnera.inventory.gui.GUIMachineKeyForge;
import com.selnera.tileentity.ModSecurityBlockEntities;

/** Client security registrations: screens and renderers. */
public final class SecurityClientRegistrations {
    private SecurityClientRegistrations() {
    }

    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        sink.register(
                ModSecurityMenus.MACHINE_KEYFORGE.get(),
                (menu, inventory, title) -> new GUIMachineKeyForge(menu, inventory, title));
    }

    public static void registerRenderers(HbmBlockEntityRenderers.Sink sink) {
        HbmBlockEntityRenderers.regGem(
                sink,
                ModSecurityBlockEntities.SECURITY_OBJ.get(),
                SecurityObjRenderer::new);
    }
}
