/*
 * Sets up the deco crate content in order: blocks, then block entities, then menus, then
 * DecoCrateDeclarations.declare.
 */
package com.selnera.blocks;

import com.selnera.inventory.ModDecoCrateMenus;
import com.selnera.tileentity.ModDecoCrateBlockEntities;

public final class ModDecoCrateContent {
    private ModDecoCrateContent() {}

    public static void init() {
        ModDecoCrateBlocks.init();
        ModDecoCrateBlockEntities.init();
        ModDecoCrateMenus.init();
        DecoCrateDeclarations.declare();
    }
}
