/*
 * Calls init on each fluid network registry class in one fixed order: world fluids, blocks, items,
 * block entities, then menus.
 */
package com.selnera.blocks;

import com.selnera.blocks.fluid.ModWorldFluids;
import com.selnera.inventory.ModFluidNetMenus;
import com.selnera.items.ModFluidNetItems;
import com.selnera.tileentity.ModFluidNetBlockEntities;

/** Initializes fluid network fluids, blocks, items, block entities and menus. */
public final class ModFluidNetContent {
    private ModFluidNetContent() {}

    public static void init() {
        ModWorldFluids.init();
        ModFluidNetBlocks.init();
        ModFluidNetItems.init();
        ModFluidNetBlockEntities.init();
        ModFluidNetMenus.init();
    }
}
