package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.tool.ItemCMStructure;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/**
 * The structure tool for Custom Machines ({@code hbm:structure_custommachine},
 * consumables tab).
 */
public final class ModCustomMachineItems {

    private ModCustomMachineItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /** The custom machine structure tool. */
    public static final RegistryObject<ItemCMStructure> structure_custommachine =
            REG.item("structure_custommachine", ItemCMStructure::new, p -> p.stacksTo(1))
                    .transform(Presets.handheld());

    static {
        ModTabs.addTo(HbmTab.CONSUMABLES, structure_custommachine);
    }

    /** Forces class load so the static {@code REG} items register. */
    public static void init() {}

}
