/*
 * Wires the client side of the melee kit: ItemCatalog gets a callback that opens the Bobmazon
 * screen, and the toolbox and book menu types are mapped to their screen constructors.
 */
package com.selnera.client;

import com.selnera.inventory.ModMeleeKitMenus;
import com.selnera.inventory.gui.GUIBook;
import com.selnera.inventory.gui.GUIScreenBobmazon;
import com.selnera.inventory.gui.GUIToolBox;
import com.selnera.items.tool.ItemCatalog;

public final class MeleeKitClientRegistrations {
    private MeleeKitClientRegistrations() {
    }

    public static void registerScreens(HbmClientRegistrations.ScreenSink sink) {
        ItemCatalog.setClientScreenOpener(GUIScreenBobmazon::open);
        sink.register(ModMeleeKitMenus.TOOLBOX.get(),
                (menu, inv, title) -> new GUIToolBox(menu, inv, title));
        sink.register(ModMeleeKitMenus.BOOK.get(),
                (menu, inv, title) -> new GUIBook(menu, inv, title));
    }
}
