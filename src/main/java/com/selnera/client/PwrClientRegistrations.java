package com.selnera.client;

import com.selnera.inventory.ModPwrMenus;
import com.selnera.inventory.gui.GUIPWR;
import com.selnera.inventory.gui.GUIScreenSlicePrinter;
import com.selnera.items.machine.ItemPWRPrinter;

import net.minecraft.client.Minecraft;

/**
 * Wires the PWR controller menu to its screen factory and installs the slice printer's client
 * opener so the item never references the screen class directly.
 */
public final class PwrClientRegistrations {
    private PwrClientRegistrations() {}

    public static void registerScreens(HbmClientRegistrations.ScreenSink registry) {
        registry.register(ModPwrMenus.PWR_CONTROLLER.get(),
                (menu, inv, title) -> new GUIPWR(menu, inv, title));
        // ItemPWRPrinter's client opener: only opens the slice-printer screen while the player
        // still holds a printer in the main hand.
        ItemPWRPrinter.OPEN_SCREEN = (minX, minY, minZ, maxX, maxY, maxZ, dir, whitelist) -> {
            // This runs on the client, so the hook must be installed only where client classes can
            // load.
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;
            // The held-item check repeats at open time, so a request that arrives after the
            // printer was swapped out opens nothing.
            if (!(mc.player.getMainHandItem().getItem() instanceof ItemPWRPrinter)) return;
            mc.setScreen(new GUIScreenSlicePrinter(
                    minX, minY, minZ, maxX, maxY, maxZ, dir, whitelist));
        };
    }
}
