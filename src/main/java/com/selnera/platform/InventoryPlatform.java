/*
 * Hooks AE2 item contents, block-item layouts and menu inventories in only when the ae2 mod is
 * loaded.
 */
package com.selnera.platform;

import appeng.api.ids.AEComponents;

import com.selnera.integration.ae2.AE2BlockItemLayouts;
import com.selnera.integration.ae2.AE2ItemContents;
import com.selnera.inventory.ItemContents;
import com.selnera.inventory.SlotSource;
import com.selnera.neoforge.inventory.AE2MenuInventories;

import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jspecify.annotations.Nullable;

public class InventoryPlatform {

    /**
     * Read once when the class loads, so both methods give the same answer for the whole run.
     */
    private static final boolean AE = Platform.isModLoaded("ae2");

    public static void registerContents() {
        if (AE) {
            AE2ItemContents.register();
            AE2BlockItemLayouts.register();
            ItemContents.independentComponent(AEComponents.STORED_ENERGY);
        }
    }

    public static @Nullable SlotSource menuInventory(AbstractContainerMenu menu) {
        // Without AE2 this returns null, so callers must handle having no slot source.
        return AE ? AE2MenuInventories.inventory(menu) : null;
    }
}
