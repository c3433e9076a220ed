/*
 * Initializes the blocks, items, block entities and menus in that order, then reads three static
 * fields so their classes are loaded and initialized too; Objects.requireNonNull throws a
 * NullPointerException if any of those fields is still null.
 */
package com.selnera.blocks;

import com.selnera.inventory.ModNuclearMiscMenus;
import com.selnera.items.ModNuclearMiscItems;
import com.selnera.items.machine.ItemReactorSensor;
import com.selnera.items.special.ItemUnstable;
import com.selnera.tileentity.ModNuclearMiscBlockEntities;
import com.selnera.tileentity.machine.TileEntityMachineRadiolysis;

import java.util.Objects;

public final class ModNuclearMiscContent {
    private ModNuclearMiscContent() {}

    public static void init() {
        ModNuclearMiscBlocks.init();
        ModNuclearMiscItems.init();
        ModNuclearMiscBlockEntities.init();
        ModNuclearMiscMenus.init();
        // Touch these static fields so their classes are loaded and initialized.
        Objects.requireNonNull(ItemReactorSensor.TARGET);
        Objects.requireNonNull(ItemUnstable.TIMER);
        Objects.requireNonNull(TileEntityMachineRadiolysis.CONTAGION);
    }
}
