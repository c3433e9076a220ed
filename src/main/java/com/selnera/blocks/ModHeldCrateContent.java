package com.selnera.blocks;

import com.selnera.inventory.ModHeldCrateMenus;

/** Entry point for held crate menus. */
public final class ModHeldCrateContent {

    private ModHeldCrateContent() {}

    /** Registers held crate menus. */
    public static void init() {
        // Loads the held crate menu registrations.
        ModHeldCrateMenus.init();
    }
}
