/*
 * Registers the cell, whose model switches between per-variant textures, the antimatter pellet,
 * and five singularity kinds. Each singularity is added to the control tab as it registers, and
 * the static block adds the cell and the pellet there too. init() only loads the class.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.special.CellVariants;
import com.selnera.items.special.ItemAntimatterPellet;
import com.selnera.items.special.ItemCell;
import com.selnera.items.special.ItemSingularity;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

/** Singularity cells, the antimatter pellet, and the singularity item tiers. */
public final class ModSingularityItems {
    private ModSingularityItems() {}
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    // The cell's item model: one flat model per CellVariants name, selected on the
    // hbm:model_state component.
    public static final RegistryObject<ItemCell> cell = REG.item("cell", ItemCell::new)
            .icon(d -> d.models(cellModels()).selects("hbm:model_state"));

    /**
     * Builds one generated model per CellVariants name, keyed by suffix. If NAMES were {"a", "b"},
     * the keys would be "" for hbm:items/cell_a and "_b" for hbm:items/cell_b. An empty NAMES
     * gives an empty group. The result of each and() call is reassigned, so the loop works whether
     * and() returns a new group or the same one.
     */
    private static Models.Group cellModels() {
        Models.Group models = Models.group();
        String[] names = CellVariants.NAMES;
        // the first variant is keyed without a suffix
        for (int i = 0; i < names.length; i++) {
            models = models.and(i == 0 ? "" : "_" + names[i],
                    Models.generated("hbm:items/cell_" + names[i]));
        }
        return models;
    }

    /**
     * The constructor receives the properties as adjusted by ItemAntimatterPellet.properties, not
     * the raw p.
     */
    public static final RegistryObject<ItemAntimatterPellet> pellet_antimatter = REG.item("pellet_antimatter",
            p -> new ItemAntimatterPellet(ItemAntimatterPellet.properties(p))).transform(Presets.sprite());

    public static final RegistryObject<ItemSingularity> singularity = register("singularity", ItemSingularity.Kind.SINGULARITY);
    public static final RegistryObject<ItemSingularity> singularity_counter_resonant = register("singularity_counter_resonant", ItemSingularity.Kind.COUNTER_RESONANT);
    public static final RegistryObject<ItemSingularity> singularity_super_heated = register("singularity_super_heated", ItemSingularity.Kind.SUPER_HEATED);
    public static final RegistryObject<ItemSingularity> black_hole = register("black_hole", ItemSingularity.Kind.BLACK_HOLE);
    public static final RegistryObject<ItemSingularity> singularity_spark = register("singularity_spark", ItemSingularity.Kind.SPARK);

    /**
     * Adds each singularity to the tab at once, so these items need no entry in the static block.
     */
    private static RegistryObject<ItemSingularity> register(String name, ItemSingularity.Kind kind) {
        RegistryObject<ItemSingularity> regObject = REG.item(name, p -> new ItemSingularity(ItemSingularity.properties(p), kind))
                .transform(Presets.sprite());
        ModTabs.addTo(HbmTab.CONTROL, regObject);
        return regObject;
    }

    static {
        // Only cell and pellet_antimatter are listed here, because register() has already placed
        // each singularity.
        ModTabs.addTo(HbmTab.CONTROL, cell);
        ModTabs.addTo(HbmTab.CONTROL, pellet_antimatter);
    }

    /** Idempotent; forces the class, and with it the registrations, to initialize. */
    public static void init() {}
}
