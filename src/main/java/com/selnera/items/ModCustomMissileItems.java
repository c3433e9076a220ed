package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.weapon.ItemCustomMissile;
import com.selnera.items.weapon.ItemCustomMissilePart;
import com.selnera.items.weapon.MissilePartTable;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/**
 * The custom missile parts, one item per row of {@link MissilePartTable}, and the assembled
 * custom missile. Their models come from the custom missile declarations.
 */
public final class ModCustomMissileItems {

    private ModCustomMissileItems() {
    }

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    static {
        // Parts register in table order, so the missiles tab lists them as the table does.
        for (MissilePartTable.Row row : MissilePartTable.rows().values()) {
            RegistryObject<ItemCustomMissilePart> part = REG.item(row.id(), p -> new ItemCustomMissilePart(p, row));
            ModTabs.addTo(HbmTab.MISSILES, part);
        }
    }

    public static final RegistryObject<ItemCustomMissile> missile_custom = REG.item("missile_custom", ItemCustomMissile::new);

    /** Forces class loading so the static registrations run. */
    public static void init() {
    }
}
