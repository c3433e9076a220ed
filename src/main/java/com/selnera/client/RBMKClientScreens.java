/*
 * Gives the RBMK machines their screens through one static register method. It first pairs nine
 * RBMK menu types with screen factories in the caller's sink. It then assigns lambdas to the
 * static OPEN_SCREEN fields of five panel block classes. Each lambda takes a panel and puts a new
 * screen built for it on the Minecraft client. These field assignments replace whatever the fields
 * held before, so a later call to register overwrites the hooks from an earlier one.
 */
package com.selnera.client;

import com.selnera.blocks.machine.rbmk.RBMKGraph;
import com.selnera.blocks.machine.rbmk.RBMKIndicator;
import com.selnera.blocks.machine.rbmk.RBMKKeyPad;
import com.selnera.blocks.machine.rbmk.RBMKLever;
import com.selnera.blocks.machine.rbmk.RBMKNumitron;
import com.selnera.inventory.ModRBMKMenus;
import com.selnera.inventory.gui.ScreenRBMKAutoloader;
import com.selnera.inventory.gui.ScreenRBMKBoiler;
import com.selnera.inventory.gui.ScreenRBMKConsole;
import com.selnera.inventory.gui.ScreenRBMKControl;
import com.selnera.inventory.gui.ScreenRBMKControlAuto;
import com.selnera.inventory.gui.ScreenRBMKGraph;
import com.selnera.inventory.gui.ScreenRBMKHeater;
import com.selnera.inventory.gui.ScreenRBMKIndicator;
import com.selnera.inventory.gui.ScreenRBMKKeyPad;
import com.selnera.inventory.gui.ScreenRBMKLever;
import com.selnera.inventory.gui.ScreenRBMKNumitron;
import com.selnera.inventory.gui.ScreenRBMKOutgasser;
import com.selnera.inventory.gui.ScreenRBMKRod;
import com.selnera.inventory.gui.ScreenRBMKStorage;

import net.minecraft.client.Minecraft;

/**
 * RBMK menu → screen factories, plus the panel screens (keypad, lever, numitron, graph,
 * indicator) installed as open-screen hooks so the panel blocks never reference screen classes.
 */
public final class RBMKClientScreens {
    /**
     * Blocks instantiation, since register is static.
     */
    private RBMKClientScreens() {}

    /**
     * Each menu type is resolved with .get() when this runs, so the ModRBMKMenus holders must
     * already be available.
     */
    public static void register(HbmClientRegistrations.ScreenSink registry) {
        registry.register(ModRBMKMenus.RBMK_ROD.get(),
                (menu, inv, title) -> new ScreenRBMKRod(menu, inv, title));
        // Manual and automatic control rods are separate menu types, each with its own screen
        // class.
        registry.register(ModRBMKMenus.RBMK_CONTROL.get(),
                (menu, inv, title) -> new ScreenRBMKControl(menu, inv, title));
        registry.register(ModRBMKMenus.RBMK_CONTROL_AUTO.get(),
                (menu, inv, title) -> new ScreenRBMKControlAuto(menu, inv, title));
        registry.register(ModRBMKMenus.RBMK_BOILER.get(),
                (menu, inv, title) -> new ScreenRBMKBoiler(menu, inv, title));
        registry.register(ModRBMKMenus.RBMK_STORAGE.get(),
                (menu, inv, title) -> new ScreenRBMKStorage(menu, inv, title));
        registry.register(ModRBMKMenus.RBMK_HEATER.get(),
                (menu, inv, title) -> new ScreenRBMKHeater(menu, inv, title));
        registry.register(ModRBMKMenus.RBMK_OUTGASSER.get(),
                (menu, inv, title) -> new ScreenRBMKOutgasser(menu, inv, title));
        // As with every entry here, the factory only forwards the menu, the inventory and the
        // title to the screen constructor.
        registry.register(ModRBMKMenus.RBMK_CONSOLE.get(),
                (menu, inv, title) -> new ScreenRBMKConsole(menu, inv, title));
        registry.register(ModRBMKMenus.RBMK_AUTOLOADER.get(),
                (menu, inv, title) -> new ScreenRBMKAutoloader(menu, inv, title));

        // A panel's interaction opens its screen for the given panel.
        RBMKKeyPad.OPEN_SCREEN     = panel -> Minecraft.getInstance().setScreen(new ScreenRBMKKeyPad(panel));
        // Minecraft.getInstance() is called when a panel is interacted with, not at registration,
        // so the screen always goes to the client instance current at that moment.
        RBMKLever.OPEN_SCREEN      = panel -> Minecraft.getInstance().setScreen(new ScreenRBMKLever(panel));
        RBMKNumitron.OPEN_SCREEN   = panel -> Minecraft.getInstance().setScreen(new ScreenRBMKNumitron(panel));
        RBMKGraph.OPEN_SCREEN      = panel -> Minecraft.getInstance().setScreen(new ScreenRBMKGraph(panel));
        // The indicator hook is the last of the five panel hooks and follows the same pattern as
        // the keypad, lever, numitron and graph hooks above.
        RBMKIndicator.OPEN_SCREEN  = panel -> Minecraft.getInstance().setScreen(new ScreenRBMKIndicator(panel));
    }
}
