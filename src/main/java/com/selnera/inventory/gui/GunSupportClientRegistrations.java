package com.selnera.inventory.gui;

import com.selnera.client.HbmClientRegistrations;
import com.selnera.inventory.ModGunSupportMenus;
import com.selnera.inventory.container.MenuItemBox;

public final class GunSupportClientRegistrations {
    private GunSupportClientRegistrations() {
    }

    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        // All three bag menus share the same ScreenItemBox; the cast holds only while each of
        // these menu types builds a MenuItemBox.
        sink.register(ModGunSupportMenus.AMMO_BAG.get(),
                (menu, inventory, title) -> new ScreenItemBox(menu, inventory, title));
        sink.register(ModGunSupportMenus.CASING_BAG.get(),
                (menu, inventory, title) -> new ScreenItemBox(menu, inventory, title));
        sink.register(ModGunSupportMenus.PLASTIC_BAG.get(),
                (menu, inventory, title) -> new ScreenItemBox(menu, inventory, title));
    }
}
