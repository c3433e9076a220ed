/*
 * Registers the machine-part items under the "hbm" namespace through REG, a wrapper over the ITEMS
 * deferred register, and attaches each item's sprite or model definition as it is declared. Static
 * field initializers run in textual order, so ITEMS and REG must stay above every registration.
 * The electrode maps are filled in the static block only after all eight electrode fields exist.
 * The same block puts items into creative tabs and adds two suppliers that build extra tab stacks:
 * one blueprint per non-secret pool, one fluid identifier per fluid, and one scrap stack per
 * smeltable or additive material. Callers reach electrodes by type through the two public
 * accessors, and init() only triggers class loading.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.Mats.MaterialStack;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.inventory.recipes.AssemblyMachineRecipes;
import com.selnera.inventory.recipes.PrecAssRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipes;
import com.selnera.items.machine.ItemArcElectrode;
import com.selnera.items.machine.ItemArcElectrode.ElectrodeType;
import com.selnera.items.machine.ItemArcElectrodeBurnt;
import com.selnera.items.machine.ItemBlades;
import com.selnera.items.machine.ItemBlueprintFolder;
import com.selnera.items.machine.ItemBlueprints;
import com.selnera.items.machine.ItemBroken;
import com.selnera.items.machine.ItemFELCrystal;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.items.machine.ItemScraps;
import com.selnera.items.machine.ItemTurretBiometry;
import com.selnera.items.machine.ItemTurretChip;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.ItemModels;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Tints;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/**
 * Machine parts, blueprints, scraps and arc electrodes.
 */
public final class ModMachineItems {

    /**
     * Holds only static registrations and is never instantiated.
     */
    private ModMachineItems() {}

    /**
     * Must be initialized before REG, which wraps it, and both must come before any item field
     * below, or the first REG.item call would run against null.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    // Turret Parts
    public static final RegistryObject<ItemTurretChip> turret_chip = REG.item("turret_chip",
            ItemTurretChip::new, p -> p.stacksTo(1))
            .transform(Presets.sprite());
    /**
     * Uses the rei_scanner texture as a generated model instead of the sprite preset that
     * turret_chip uses.
     */
    public static final RegistryObject<ItemTurretBiometry> turret_biometry = REG.item("turret_biometry",
            ItemTurretBiometry::new, p -> p.stacksTo(1))
            .icon(d -> d.models(Models.generated("hbm:items/rei_scanner")));
    // Blueprints and blueprint folders
    public static final RegistryObject<ItemBlueprints> blueprint_plate = REG.item("blueprint_plate",
            p -> new ItemBlueprints(p, "alt.plates"), p -> p.stacksTo(1))
            .icon(d -> d.models(Models.generated("hbm:items/blueprints")));

    /**
     * Created with a null pool, unlike blueprint_plate's "alt.plates"; per-pool stacks come from
     * ItemBlueprints.make in the TEMPLATES supplier below. The model switches on the
     * "hbm:model_state" property: "1", "2" and "3" select the discover, secret and 528 models, and
     * any other value falls back to the plain blueprints model.
     */
    public static final RegistryObject<ItemBlueprints> blueprints = REG.item("blueprints", p -> new ItemBlueprints(p, null))
            .icon(d -> d.models(Models.generated("hbm:items/blueprints"))
                    .definition(ItemModels.select("hbm:model_state")
                            .when("1", ItemModels.model("hbm:item/blueprints_discover"))
                            .when("2", ItemModels.model("hbm:item/blueprints_secret"))
                            .when("3", ItemModels.model("hbm:item/blueprints_528"))
                            .fallback(ItemModels.model("hbm:item/blueprints"))));
    /**
     * The three folders differ only in the int passed to ItemBlueprintFolder (0, 1 or 2), and each
     * stacks to one.
     */
    public static final RegistryObject<ItemBlueprintFolder> blueprint_folder = REG.item("blueprint_folder", p -> new ItemBlueprintFolder(p, 0), p -> p.stacksTo(1))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemBlueprintFolder> blueprint_folder_discover = REG.item("blueprint_folder_discover", p -> new ItemBlueprintFolder(p, 1), p -> p.stacksTo(1))
            .transform(Presets.sprite());
    /**
     * Unlike the other two folders, the static block adds this one to no tab.
     */
    public static final RegistryObject<ItemBlueprintFolder> blueprint_folder_secret = REG.item("blueprint_folder_secret", p -> new ItemBlueprintFolder(p, 2), p -> p.stacksTo(1))
            .transform(Presets.sprite());
    /**
     * Registered with default properties, and no tab entry is made for it in this class.
     */
    public static final RegistryObject<ItemBroken> broken_item = REG.item("broken_item", ItemBroken::new)
            .transform(Presets.sprite());
    /**
     * Two-layer sprite: the base layer gets a constant opaque white tint, and the overlay is
     * tinted from custom model data index 0.
     */
    public static final RegistryObject<ItemFluidId> fluid_identifier = REG.item("fluid_identifier", ItemFluidId::new, p -> p.stacksTo(1))
            .transform(Presets.sprite("hbm:items/fluid_identifier_multi", "hbm:items/fluid_identifier_overlay")
                    .tints(Tints.constant(0xFFFFFFFF), Tints.customModelData(0, 0xFFFFFF)));
    /**
     * Steel and titanium blades get durabilities of 400 and 500; the desh blades below set no
     * durability.
     */
    public static final RegistryObject<ItemBlades> blades_steel = REG.item("blades_steel", ItemBlades::new, p -> p.stacksTo(1).durability(400))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemBlades> blades_titanium = REG.item("blades_titanium", ItemBlades::new, p -> p.stacksTo(1).durability(500))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemBlades> blades_desh = REG.item("blades_desh", ItemBlades::new, p -> p.stacksTo(1))
            .transform(Presets.sprite());

    /** Scraps: the first custom model data flag picks the liquid or the solid model, both tinted from custom model data. */
    public static final RegistryObject<ItemScraps> scraps = REG.item("scraps", ItemScraps::new, p -> p.stacksTo(64))
            .icon(d -> d.models(Models.generated("hbm:items/scraps"))
                    .definition(ItemModels.customModelDataFlag(0,
                            ItemModels.model("hbm:item/scraps_liquid", Tints.customModelData(0, 0xFFFFFF)),
                            ItemModels.model("hbm:item/scraps", Tints.customModelData(0, 0xFFFFFF)))));

    // ==================================================================
    // Machine Components
    // ==================================================================

    // FEL Crystals
    public static final RegistryObject<ItemFELCrystal> laser_crystal_co2 = REG.item("laser_crystal_co2", p -> new ItemFELCrystal(p, ItemFELCrystal.EnumWavelengths.IR, false))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemFELCrystal> laser_crystal_bismuth = REG.item("laser_crystal_bismuth", p -> new ItemFELCrystal(p, ItemFELCrystal.EnumWavelengths.VISIBLE, false))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemFELCrystal> laser_crystal_cmb = REG.item("laser_crystal_cmb", p -> new ItemFELCrystal(p, ItemFELCrystal.EnumWavelengths.UV, false))
            .transform(Presets.sprite());
    public static final RegistryObject<ItemFELCrystal> laser_crystal_bale = REG.item("laser_crystal_bale", p -> new ItemFELCrystal(p, ItemFELCrystal.EnumWavelengths.GAMMA, false))
            .transform(Presets.sprite());
    /**
     * Only the DRX crystal passes true as the constructor's third argument.
     */
    public static final RegistryObject<ItemFELCrystal> laser_crystal_digamma = REG.item("laser_crystal_digamma", p -> new ItemFELCrystal(p, ItemFELCrystal.EnumWavelengths.DRX, true))
            .transform(Presets.sprite());

    // Electrodes (The 4 Main Types)
    public static final RegistryObject<ItemArcElectrode> arc_electrode = arcElectrode("arc_electrode", ElectrodeType.GRAPHITE);
    public static final RegistryObject<ItemArcElectrode> arc_electrode_lanthanium = arcElectrode("arc_electrode_lanthanium", ElectrodeType.LANTHANIUM);
    public static final RegistryObject<ItemArcElectrode> arc_electrode_desh = arcElectrode("arc_electrode_desh", ElectrodeType.DESH);
    public static final RegistryObject<ItemArcElectrode> arc_electrode_saturnite = arcElectrode("arc_electrode_saturnite", ElectrodeType.SATURNITE);

    // Burnt Electrodes (Used/Depleted state)
    public static final RegistryObject<ItemArcElectrodeBurnt> arc_electrode_burnt = arcElectrodeBurnt("arc_electrode_burnt", ElectrodeType.GRAPHITE);
    public static final RegistryObject<ItemArcElectrodeBurnt> arc_electrode_burnt_lanthanium = arcElectrodeBurnt("arc_electrode_burnt_lanthanium", ElectrodeType.LANTHANIUM);
    public static final RegistryObject<ItemArcElectrodeBurnt> arc_electrode_burnt_desh = arcElectrodeBurnt("arc_electrode_burnt_desh", ElectrodeType.DESH);
    public static final RegistryObject<ItemArcElectrodeBurnt> arc_electrode_burnt_saturnite = arcElectrodeBurnt("arc_electrode_burnt_saturnite", ElectrodeType.SATURNITE);

    // Maps each ElectrodeType to its intact/burnt RegistryObject
    private static final Map<ElectrodeType, RegistryObject<ItemArcElectrode>> ARC_ELECTRODES = new EnumMap<>(ElectrodeType.class);
    private static final Map<ElectrodeType, RegistryObject<ItemArcElectrodeBurnt>> ARC_ELECTRODES_BURNT = new EnumMap<>(ElectrodeType.class);

    static {
        // These puts rely on the electrode fields above being initialized already, which textual
        // order guarantees; a type left out here has no entry in either map.
        ARC_ELECTRODES.put(ElectrodeType.GRAPHITE,  arc_electrode);
        ARC_ELECTRODES.put(ElectrodeType.LANTHANIUM, arc_electrode_lanthanium);
        ARC_ELECTRODES.put(ElectrodeType.DESH,      arc_electrode_desh);
        ARC_ELECTRODES.put(ElectrodeType.SATURNITE,  arc_electrode_saturnite);

        ARC_ELECTRODES_BURNT.put(ElectrodeType.GRAPHITE,  arc_electrode_burnt);
        ARC_ELECTRODES_BURNT.put(ElectrodeType.LANTHANIUM, arc_electrode_burnt_lanthanium);
        ARC_ELECTRODES_BURNT.put(ElectrodeType.DESH,      arc_electrode_burnt_desh);
        ARC_ELECTRODES_BURNT.put(ElectrodeType.SATURNITE,  arc_electrode_burnt_saturnite);

        // Only the plate blueprint, the base blueprint and two of the three folders go into
        // TEMPLATES; blueprint_folder_secret is left out.
        ModTabs.addTo(HbmTab.TEMPLATES, blueprint_plate);
        ModTabs.addTo(HbmTab.TEMPLATES, blueprints);
        ModTabs.addTo(HbmTab.TEMPLATES, blueprint_folder);
        ModTabs.addTo(HbmTab.TEMPLATES, blueprint_folder_discover);

        // Crystals, blades and both intact and burnt electrodes all share the CONTROL tab.
        ModTabs.addTo(HbmTab.CONTROL, laser_crystal_co2);
        ModTabs.addTo(HbmTab.CONTROL, laser_crystal_bismuth);
        ModTabs.addTo(HbmTab.CONTROL, laser_crystal_cmb);
        ModTabs.addTo(HbmTab.CONTROL, laser_crystal_bale);
        ModTabs.addTo(HbmTab.CONTROL, laser_crystal_digamma);
        ModTabs.addTo(HbmTab.CONTROL, blades_steel);
        ModTabs.addTo(HbmTab.CONTROL, blades_titanium);
        ModTabs.addTo(HbmTab.CONTROL, blades_desh);
        ModTabs.addTo(HbmTab.CONTROL, arc_electrode);
        ModTabs.addTo(HbmTab.CONTROL, arc_electrode_lanthanium);
        ModTabs.addTo(HbmTab.CONTROL, arc_electrode_desh);
        ModTabs.addTo(HbmTab.CONTROL, arc_electrode_saturnite);
        ModTabs.addTo(HbmTab.CONTROL, arc_electrode_burnt);
        ModTabs.addTo(HbmTab.CONTROL, arc_electrode_burnt_lanthanium);
        ModTabs.addTo(HbmTab.CONTROL, arc_electrode_burnt_desh);
        ModTabs.addTo(HbmTab.CONTROL, arc_electrode_burnt_saturnite);

        // The supplier rebuilds its list from current recipe and fluid data each time it is
        // invoked.
        ModTabs.addStacksTo(HbmTab.TEMPLATES, () -> {
            List<ItemStack> list = new ArrayList<>();

            // Both recipe sets are registered inside the supplier, before
            // GenericRecipes.blueprintPools is read in the loop below.
            AssemblyMachineRecipes.INSTANCE.registerRecipes();
            PrecAssRecipes.INSTANCE.registerRecipes();

            for(String pool : GenericRecipes.blueprintPools.keySet()) {
                // Pools whose key starts with "secret." are skipped: "alt.plates" yields a stack,
                // and "secret.x" would not.
                if(!pool.startsWith("secret.")) {
                    list.add(ItemBlueprints.make(pool));
                }
            }

            for(FluidType fluid : Fluids.getInNiceOrder()) {
                // Fluids.NONE is skipped, so each other fluid gets one identifier stack, in the
                // order getInNiceOrder returns.
                if(fluid != Fluids.NONE) list.add(ItemFluidId.make(fluid));
            }

            return list;
        });

        ModTabs.addStacksTo(HbmTab.MATERIALS, () -> {
            List<ItemStack> list = new ArrayList<>();

            for(NTMMaterial mat : Mats.orderedList) {
                // Only SMELTABLE and ADDITIVE materials get a scrap stack; a material with any
                // other smelting behavior is skipped.
                if(mat.smeltable != NTMMaterial.SmeltingBehavior.SMELTABLE && mat.smeltable != NTMMaterial.SmeltingBehavior.ADDITIVE) continue;

                // Each scrap stack holds one ingot's worth of its material, taken from
                // MaterialShapes.INGOT.quantity.
                list.add(ItemScraps.create(new MaterialStack(mat, MaterialShapes.INGOT.quantity)));
            }

            return list;
        });
    }

    // ==================================================================
    // Accessors
    // ==================================================================

    /** Registered arc electrode of the given type. */
    public static ItemArcElectrode arcElectrode(ElectrodeType type) {
        // The type must be one of the four put in the static block. For any other type, or null,
        // the EnumMap returns null and the chained get() throws NullPointerException.
        return ARC_ELECTRODES.get(type).get();
    }

    /** Registered burnt arc electrode of the given type. */
    public static ItemArcElectrodeBurnt arcElectrodeBurnt(ElectrodeType type) {
        // Same precondition as arcElectrode(ElectrodeType), checked against the burnt map.
        return ARC_ELECTRODES_BURNT.get(type).get();
    }

    /** Registers the intact electrode with a per-material handheld sprite and type-derived durability. */
    private static RegistryObject<ItemArcElectrode> arcElectrode(String path, ElectrodeType type) {
        return REG.item(path, p -> new ItemArcElectrode(p, type),
                        p -> p.stacksTo(1).durability(type.durability))
                .transform(Presets.handheld("hbm:items/arc_electrode." + type.name().toLowerCase(Locale.ROOT)));
    }

    /** Registers the burnt electrode with a per-material handheld sprite. */
    private static RegistryObject<ItemArcElectrodeBurnt> arcElectrodeBurnt(String path, ElectrodeType type) {
        // Burnt electrodes stack to 64 and get no durability; DESH gives the sprite
        // "hbm:items/arc_electrode_burnt.desh".
        return REG.item(path, p -> new ItemArcElectrodeBurnt(p, type), p -> p.stacksTo(64))
                .transform(Presets.handheld("hbm:items/arc_electrode_burnt." + type.name().toLowerCase(Locale.ROOT)));
    }

    /**
     * The body is empty; calling it loads the class, which runs every field initializer and the
     * static block above.
     */
    public static void init() {}

}
