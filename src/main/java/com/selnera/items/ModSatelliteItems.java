/*
 * Registers satellites and orbital assemblies as enum-driven item families, one item per enum
 * constant. It also registers single satellite chips, the coordinate interface and the designator,
 * all stacking to 1. The static block runs after every field is initialized and puts the families
 * and five of the items into creative tabs. The eight deprecated chips are still registered but
 * left out of every tab.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.machine.ItemOrbitalAssembly;
import com.selnera.items.machine.ItemSatChip;
import com.selnera.items.machine.ItemSatellite;
import com.selnera.items.tool.ItemSatDesignator;
import com.selnera.items.tool.ItemSatInterface;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.List;
import java.util.Locale;

import net.minecraft.world.item.Item;

/** Satellites, satellite modules/designators, and orbital assemblies. */
public final class ModSatelliteItems {
    private ModSatelliteItems() {}
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    public static final ItemFamily<ItemSatellite.EnumSatType, ItemSatellite> satellite =
            ItemFamily.of(ItemSatellite.EnumSatType.class, type -> {
                // Locale.ROOT keeps the lowercased id the same whatever the system language is;
                // under a Turkish locale, for instance, "I" would otherwise lowercase to a dotless
                // i. A constant named FOO yields satellite_foo and the sprite
                // hbm:items/satellite_foo.
                String id = "satellite_" + type.name().toLowerCase(Locale.ROOT);
                return REG.item(id, p -> new ItemSatellite(p, type), p -> p.stacksTo(1))
                        .transform(Presets.sprite("hbm:items/" + id));
            });

    public static final ItemFamily<ItemOrbitalAssembly.EnumOrbitalAssembly, ItemOrbitalAssembly> orbital_assembly =
            ItemFamily.of(ItemOrbitalAssembly.EnumOrbitalAssembly.class, type -> {
                String id = "orbital_assembly_" + type.name().toLowerCase(Locale.ROOT);
                // Each assembly gets its own id, but they all share the single orbital_assembly
                // sprite.
                return REG.item(id, p -> new ItemOrbitalAssembly(p, type), p -> p.stacksTo(1))
                        .transform(Presets.sprite("hbm:items/orbital_assembly"));
            });

    // Satellite module chips; the deprecated ones are not added to a creative tab.
    @Deprecated public static final RegistryObject<ItemSatChip> sat_mapper = chip("sat_mapper");
    @Deprecated public static final RegistryObject<ItemSatChip> sat_scanner = chip("sat_scanner");
    @Deprecated public static final RegistryObject<ItemSatChip> sat_radar = chip("sat_radar");
    @Deprecated public static final RegistryObject<ItemSatChip> sat_laser = chip("sat_laser");
    @Deprecated public static final RegistryObject<ItemSatChip> sat_foeq = chip("sat_foeq");
    @Deprecated public static final RegistryObject<ItemSatChip> sat_resonator = chip("sat_resonator");
    @Deprecated public static final RegistryObject<ItemSatChip> sat_miner = chip("sat_miner");
    @Deprecated public static final RegistryObject<ItemSatChip> sat_lunar_miner = chip("sat_lunar_miner");
    public static final RegistryObject<ItemSatChip> sat_gerald = chip("sat_gerald");
    public static final RegistryObject<ItemSatChip> sat_chip = chip("sat_chip");
    public static final RegistryObject<ItemSatInterface> sat_coord = REG.item("sat_coord", ItemSatInterface::new, p -> p.stacksTo(1)).transform(Presets.sprite());
    public static final RegistryObject<ItemSatDesignator> sat_designator = REG.item("sat_designator", ItemSatDesignator::new, p -> p.stacksTo(1)).transform(Presets.handheld());
    public static final RegistryObject<ItemSatChip> sat_relay = chip("sat_relay");

    /**
     * Registers without a tab; tab placement for chips is decided in the static block.
     */
    private static RegistryObject<ItemSatChip> chip(String name) {
        return REG.item(name, ItemSatChip::new, p -> p.stacksTo(1)).transform(Presets.sprite());
    }

    static {
        // Method references are passed, so the family's stacks are read when ModTabs calls them,
        // not here.
        ModTabs.addStacksTo(HbmTab.MISSILES, satellite::stacks);
        ModTabs.addStacksTo(HbmTab.MATERIALS, orbital_assembly::stacks);
        // List.of rejects null elements, so this relies on all five fields having been initialized
        // above, which the textual order of static initialization guarantees.
        for (RegistryObject<? extends Item> item : List.of(sat_gerald, sat_chip, sat_coord, sat_designator, sat_relay)) ModTabs.addTo(HbmTab.MISSILES, item);
    }

    /** Idempotent; forces the class, and with it the registrations, to initialize. */
    public static void init() {}
}
