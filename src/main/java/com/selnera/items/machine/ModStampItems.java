/*
 * Registers the stamp items under the "hbm" namespace, each through stamp(). That helper picks
 * single-item stacking with or without durability, registers an ItemStamp of the given StampType,
 * and adds it to ALL and to the control tab. Each call site then applies the sprite preset to the
 * returned handle. Durability follows the field groups: 32 for stone, 64 for iron, 192 for steel,
 * 256 for titanium, 512 for obsidian, none for desh, and 1000 for the four caliber stamps.
 * Registration happens during static initialization, which init() triggers.
 */
package com.selnera.items.machine;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.Item;

/**
 * Stamp items in flat / plate / wire / circuit variants per material
 * (stone, iron, steel, titanium, obsidian, desh), plus the caliber stamps
 * (357, 44, 9, 50).
 */
public final class ModStampItems {
    /**
     * Private constructor, since the class only holds static registrations.
     */
    private ModStampItems() {}

    /**
     * Every stamp below is registered into this register through REG.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Must stay above the stamp fields because static initializers run top to bottom; otherwise
     * stamp() would see REG as null.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Filled in declaration order by stamp() and declared above the stamp fields for the same
     * reason as REG. It receives the handle before the call site applies transform, so it holds
     * what REG.item returned, not the transform result.
     */
    public static final List<RegistryObject<Item>> ALL = new ArrayList<>();

    /** A durability of 0 or less registers the stamp without durability. */
    private static Registrar.Handle<Item> stamp(String name, int durability, ItemStamp.StampType type) {
        // Both branches cap the stack at 1. For example, stone passes 32 and gets
        // stacksTo(1).durability(32), while desh passes 0 and gets only stacksTo(1). The lambda
        // can capture durability because the parameter is never reassigned.
        UnaryOperator<Item.Properties> props = durability > 0
                ? p -> p.stacksTo(1).durability(durability)
                : p -> p.stacksTo(1);
        // The Handle return type is what each call site chains transform(Presets.sprite()) on;
        // ModMoldItems applies the same transform inside its helper instead.
        Registrar.Handle<Item> stamp = REG.item(name, p -> new ItemStamp(p, type), props);
        ALL.add(stamp);
        // Stamps go to the control tab, not the templates tab used for molds.
        ModTabs.addTo(HbmTab.CONTROL, stamp);
        return stamp;
    }

    /**
     * The four stone stamps have a durability of 32. stamp_stone_flat is also an output of the
     * stamp mold in ModMoldItems.
     */
    public static final RegistryObject<Item> stamp_stone_flat = stamp("stamp_stone_flat", 32, ItemStamp.StampType.FLAT).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_stone_plate = stamp("stamp_stone_plate", 32, ItemStamp.StampType.PLATE).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_stone_wire = stamp("stamp_stone_wire", 32, ItemStamp.StampType.WIRE).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_stone_circuit = stamp("stamp_stone_circuit", 32, ItemStamp.StampType.CIRCUIT).transform(Presets.sprite());

    /**
     * The iron group has a durability of 64. stamp_iron_flat is the iron output of the stamp mold.
     */
    public static final RegistryObject<Item> stamp_iron_flat = stamp("stamp_iron_flat", 64, ItemStamp.StampType.FLAT).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_iron_plate = stamp("stamp_iron_plate", 64, ItemStamp.StampType.PLATE).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_iron_wire = stamp("stamp_iron_wire", 64, ItemStamp.StampType.WIRE).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_iron_circuit = stamp("stamp_iron_circuit", 64, ItemStamp.StampType.CIRCUIT).transform(Presets.sprite());

    /**
     * The steel group has a durability of 192, and stamp_steel_flat is the stamp mold's steel
     * output.
     */
    public static final RegistryObject<Item> stamp_steel_flat = stamp("stamp_steel_flat", 192, ItemStamp.StampType.FLAT).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_steel_plate = stamp("stamp_steel_plate", 192, ItemStamp.StampType.PLATE).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_steel_wire = stamp("stamp_steel_wire", 192, ItemStamp.StampType.WIRE).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_steel_circuit = stamp("stamp_steel_circuit", 192, ItemStamp.StampType.CIRCUIT).transform(Presets.sprite());

    /**
     * The titanium group has a durability of 256, and stamp_titanium_flat is the stamp mold's
     * titanium output.
     */
    public static final RegistryObject<Item> stamp_titanium_flat = stamp("stamp_titanium_flat", 256, ItemStamp.StampType.FLAT).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_titanium_plate = stamp("stamp_titanium_plate", 256, ItemStamp.StampType.PLATE).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_titanium_wire = stamp("stamp_titanium_wire", 256, ItemStamp.StampType.WIRE).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_titanium_circuit = stamp("stamp_titanium_circuit", 256, ItemStamp.StampType.CIRCUIT).transform(Presets.sprite());

    /**
     * The obsidian group has a durability of 512, the highest among the material groups that have
     * one.
     */
    public static final RegistryObject<Item> stamp_obsidian_flat = stamp("stamp_obsidian_flat", 512, ItemStamp.StampType.FLAT).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_obsidian_plate = stamp("stamp_obsidian_plate", 512, ItemStamp.StampType.PLATE).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_obsidian_wire = stamp("stamp_obsidian_wire", 512, ItemStamp.StampType.WIRE).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_obsidian_circuit = stamp("stamp_obsidian_circuit", 512, ItemStamp.StampType.CIRCUIT).transform(Presets.sprite());

    /**
     * The desh stamps pass 0, so they register with no durability. This group also holds desh
     * versions of the four caliber types.
     */
    public static final RegistryObject<Item> stamp_desh_flat = stamp("stamp_desh_flat", 0, ItemStamp.StampType.FLAT).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_desh_plate = stamp("stamp_desh_plate", 0, ItemStamp.StampType.PLATE).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_desh_wire = stamp("stamp_desh_wire", 0, ItemStamp.StampType.WIRE).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_desh_circuit = stamp("stamp_desh_circuit", 0, ItemStamp.StampType.CIRCUIT).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_desh_357 = stamp("stamp_desh_357", 0, ItemStamp.StampType.C357).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_desh_44 = stamp("stamp_desh_44", 0, ItemStamp.StampType.C44).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_desh_9 = stamp("stamp_desh_9", 0, ItemStamp.StampType.C9).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_desh_50 = stamp("stamp_desh_50", 0, ItemStamp.StampType.C50).transform(Presets.sprite());

    /**
     * These caliber stamps have a durability of 1000 and use the same StampTypes as the desh
     * caliber stamps above.
     */
    public static final RegistryObject<Item> stamp_357 = stamp("stamp_357", 1000, ItemStamp.StampType.C357).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_44 = stamp("stamp_44", 1000, ItemStamp.StampType.C44).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_9 = stamp("stamp_9", 1000, ItemStamp.StampType.C9).transform(Presets.sprite());
    public static final RegistryObject<Item> stamp_50 = stamp("stamp_50", 1000, ItemStamp.StampType.C50).transform(Presets.sprite());

    /**
     * Repeated calls do nothing more, since a class is initialized only once.
     */
    public static void init() {
        // Triggers static field initialization; registration collected via ITEMS.
    }
}
