/*
 * Maps the ammo, casing and plastic bag menu types to screen factories through the supplied sink,
 * and each factory builds a new ScreenItemBox from the menu, inventory and title.
 */
package com.selnera.inventory.gui;

import com.selnera.client.HbmClientRegistrations;
import com.selnera.inventory.ModGunSupportMenus;
public final class GunSupportClientRegistrations {
    private GunSupportClientRegistrations() {
    }

    /**
     * Makes three register calls on the sink, one per bag menu, and returns nothing.
     */
    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        // All three bag menus share the same ScreenItemBox.
        sink.register(ModGunSupportMenus.AMMO_BAG.get(),
                (menu, inventory, title) -> new ScreenItemBox(menu, inventory, title));
        sink.register(ModGunSupportMenus.CASING_BAG.get(),
                (menu, inventory, title) -> new ScreenItemBox(menu, inventory, title));
        sink.register(ModGunSupportMenus.PLASTIC_BAG.get(),
                (menu, inventory, title) -> new ScreenItemBox(menu, inventory, title));
    }
}
