/*
 * Registers measuring tools, two gear variants, many armor pieces, four gas masks and five filters
 * into one deferred item register for the "hbm" namespace, all while the class's static fields are
 * initialized. Java runs those initializers top to bottom, so ITEMS and REG are set before any
 * field or helper uses them. The static block runs last, after every field above it has a value.
 * Every item is also placed in a creative tab, either inside the armor, gasMask and filter helpers
 * or in the static block.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.gear.ItemGasMask;
import com.selnera.items.machine.ItemGear;
import com.selnera.items.tool.ItemDosimeter;
import com.selnera.items.tool.ItemFilter;
import com.selnera.items.tool.ItemGeigerCounter;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.util.ArmorRegistry;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.ArmorSlot;
import dev.golem.core.world.CompatArmorItem;
import dev.golem.core.world.GolemArmorMaterial;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Geiger counter + dosimeter (consumables tab), raw gears, hazmat armor sets
 * (regular, red, grey), and the four gas masks with their filter variants.
 */
public final class ModGearItems {

    /**
     * Only holds static registrations; never instantiated.
     */
    private ModGearItems() {}

    /**
     * Every item in this class is registered here under "hbm"; each of the other item holder
     * classes creates its own register for the same namespace.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Must stay above all item fields: their initializers, and the armor, gasMask and filter
     * helpers they call, go through REG while the class initializes, and a field declared further
     * down would still be unset then.
     */
    private static final Reg REG = Reg.of(ITEMS);

    /** Durability of every gas mask filter. */
    private static final int FILTER_DURABILITY = 20000;

    // ---- Measurement tools ----

    public static final RegistryObject<ItemGeigerCounter> geiger_counter = REG
            .item("geiger_counter", ItemGeigerCounter::new, p -> p.stacksTo(1))
            .transform(Presets.sprite());
    /**
     * Like the Geiger counter, built from a constructor reference, capped at a stack of one and
     * given the no-argument sprite preset, whereas the masks and filters pass an explicit sprite
     * path.
     */
    public static final RegistryObject<ItemDosimeter> dosimeter = REG
            .item("dosimeter", ItemDosimeter::new, p -> p.stacksTo(1))
            .transform(Presets.sprite());

    // ---- Raw gears ----

    public static final RegistryObject<ItemGear> gear_large = REG.item("gear_large", p -> new ItemGear(p, 0));
    /**
     * The int passed to ItemGear matches what gear() maps back: 0 for the plain gear, 1 for steel.
     */
    public static final RegistryObject<ItemGear> gear_large_steel = REG.item("gear_large_steel", p -> new ItemGear(p, 1));

    /** Item for a gear variant (1 = steel, anything else = the plain gear). */
    public static ItemStack gear(int variant) {
        // Any variant other than 1 falls back to the plain gear, so gear(0) and gear(7) both give
        // a one-item stack of gear_large.
        return new ItemStack(variant == 1 ? gear_large_steel.get() : gear_large.get());
    }

    // ---- Armor registry ----

    public static final RegistryObject<Item> hazmat_helmet = armor("hazmat_helmet", () -> HbmArmorMaterials.HAZMAT, ArmorSlot.HELMET);
    public static final RegistryObject<Item> hazmat_plate = armor("hazmat_plate", () -> HbmArmorMaterials.HAZMAT, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<Item> hazmat_legs = armor("hazmat_legs", () -> HbmArmorMaterials.HAZMAT, ArmorSlot.LEGGINGS);
    public static final RegistryObject<Item> hazmat_boots = armor("hazmat_boots", () -> HbmArmorMaterials.HAZMAT, ArmorSlot.BOOTS);

    /**
     * The red set uses HAZMAT_RED_HOOD for the helmet and HAZMAT_RED for the other three pieces;
     * the grey set below splits the same way.
     */
    public static final RegistryObject<Item> hazmat_helmet_red = armor("hazmat_helmet_red", () -> HbmArmorMaterials.HAZMAT_RED_HOOD, ArmorSlot.HELMET);
    public static final RegistryObject<Item> hazmat_plate_red = armor("hazmat_plate_red", () -> HbmArmorMaterials.HAZMAT_RED, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<Item> hazmat_legs_red = armor("hazmat_legs_red", () -> HbmArmorMaterials.HAZMAT_RED, ArmorSlot.LEGGINGS);
    public static final RegistryObject<Item> hazmat_boots_red = armor("hazmat_boots_red", () -> HbmArmorMaterials.HAZMAT_RED, ArmorSlot.BOOTS);

    public static final RegistryObject<Item> hazmat_helmet_grey = armor("hazmat_helmet_grey", () -> HbmArmorMaterials.HAZMAT_GREY_HOOD, ArmorSlot.HELMET);
    public static final RegistryObject<Item> hazmat_plate_grey = armor("hazmat_plate_grey", () -> HbmArmorMaterials.HAZMAT_GREY, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<Item> hazmat_legs_grey = armor("hazmat_legs_grey", () -> HbmArmorMaterials.HAZMAT_GREY, ArmorSlot.LEGGINGS);
    public static final RegistryObject<Item> hazmat_boots_grey = armor("hazmat_boots_grey", () -> HbmArmorMaterials.HAZMAT_GREY, ArmorSlot.BOOTS);

    /**
     * The plain sets of a material each, which other recipes, the mob gear pools and the set recipes
     * name; the dineutronium set (dnt) is not the DNT suit the armour declarations model (dns).
     */
    public static final RegistryObject<Item> steel_helmet = armor("steel_helmet", () -> HbmArmorMaterials.STEEL, ArmorSlot.HELMET);
    public static final RegistryObject<Item> steel_plate = armor("steel_plate", () -> HbmArmorMaterials.STEEL, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<Item> steel_legs = armor("steel_legs", () -> HbmArmorMaterials.STEEL, ArmorSlot.LEGGINGS);
    public static final RegistryObject<Item> steel_boots = armor("steel_boots", () -> HbmArmorMaterials.STEEL, ArmorSlot.BOOTS);

    public static final RegistryObject<Item> titanium_helmet = armor("titanium_helmet", () -> HbmArmorMaterials.TITANIUM, ArmorSlot.HELMET);
    public static final RegistryObject<Item> titanium_plate = armor("titanium_plate", () -> HbmArmorMaterials.TITANIUM, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<Item> titanium_legs = armor("titanium_legs", () -> HbmArmorMaterials.TITANIUM, ArmorSlot.LEGGINGS);
    public static final RegistryObject<Item> titanium_boots = armor("titanium_boots", () -> HbmArmorMaterials.TITANIUM, ArmorSlot.BOOTS);

    public static final RegistryObject<Item> robes_helmet = armor("robes_helmet", () -> HbmArmorMaterials.ROBES, ArmorSlot.HELMET);
    public static final RegistryObject<Item> robes_plate = armor("robes_plate", () -> HbmArmorMaterials.ROBES, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<Item> robes_legs = armor("robes_legs", () -> HbmArmorMaterials.ROBES, ArmorSlot.LEGGINGS);
    public static final RegistryObject<Item> robes_boots = armor("robes_boots", () -> HbmArmorMaterials.ROBES, ArmorSlot.BOOTS);

    public static final RegistryObject<Item> cmb_helmet = armor("cmb_helmet", () -> HbmArmorMaterials.CMB, ArmorSlot.HELMET);
    public static final RegistryObject<Item> cmb_plate = armor("cmb_plate", () -> HbmArmorMaterials.CMB, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<Item> cmb_legs = armor("cmb_legs", () -> HbmArmorMaterials.CMB, ArmorSlot.LEGGINGS);
    public static final RegistryObject<Item> cmb_boots = armor("cmb_boots", () -> HbmArmorMaterials.CMB, ArmorSlot.BOOTS);

    public static final RegistryObject<Item> schrabidium_helmet = armor("schrabidium_helmet", () -> HbmArmorMaterials.SCHRABIDIUM, ArmorSlot.HELMET);
    public static final RegistryObject<Item> schrabidium_plate = armor("schrabidium_plate", () -> HbmArmorMaterials.SCHRABIDIUM, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<Item> schrabidium_legs = armor("schrabidium_legs", () -> HbmArmorMaterials.SCHRABIDIUM, ArmorSlot.LEGGINGS);
    public static final RegistryObject<Item> schrabidium_boots = armor("schrabidium_boots", () -> HbmArmorMaterials.SCHRABIDIUM, ArmorSlot.BOOTS);

    public static final RegistryObject<Item> starmetal_helmet = armor("starmetal_helmet", () -> HbmArmorMaterials.STARMETAL, ArmorSlot.HELMET);
    public static final RegistryObject<Item> starmetal_plate = armor("starmetal_plate", () -> HbmArmorMaterials.STARMETAL, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<Item> starmetal_legs = armor("starmetal_legs", () -> HbmArmorMaterials.STARMETAL, ArmorSlot.LEGGINGS);
    public static final RegistryObject<Item> starmetal_boots = armor("starmetal_boots", () -> HbmArmorMaterials.STARMETAL, ArmorSlot.BOOTS);

    public static final RegistryObject<Item> dnt_helmet = armor("dnt_helmet", () -> HbmArmorMaterials.DNT, ArmorSlot.HELMET);
    public static final RegistryObject<Item> dnt_plate = armor("dnt_plate", () -> HbmArmorMaterials.DNT, ArmorSlot.CHESTPLATE);
    public static final RegistryObject<Item> dnt_legs = armor("dnt_legs", () -> HbmArmorMaterials.DNT, ArmorSlot.LEGGINGS);
    public static final RegistryObject<Item> dnt_boots = armor("dnt_boots", () -> HbmArmorMaterials.DNT, ArmorSlot.BOOTS);

    /**
     * Only leggings are registered for ZIRCONIUM; no other slot uses that material here.
     */
    public static final RegistryObject<Item> zirconium_legs = armor("zirconium_legs", () -> HbmArmorMaterials.ZIRCONIUM, ArmorSlot.LEGGINGS);

    /**
     * The list is handed to ItemGasMask as its blacklist of hazard classes; this mask, the m65 and
     * the olde mask list only GAS_BLISTERING.
     */
    public static final RegistryObject<ItemGasMask> gas_mask = gasMask(
            "gas_mask", "hbm:items/gas_mask", List.of(ArmorRegistry.HazardClass.GAS_BLISTERING));
    public static final RegistryObject<ItemGasMask> gas_mask_m65 = gasMask(
            "gas_mask_m65", "hbm:items/gas_mask_m65", List.of(ArmorRegistry.HazardClass.GAS_BLISTERING));
    /**
     * The mono mask is the only one listing three classes: GAS_LUNG, GAS_BLISTERING and BACTERIA.
     */
    public static final RegistryObject<ItemGasMask> gas_mask_mono = gasMask(
            "gas_mask_mono", "hbm:items/gas_mask_mono",
            List.of(ArmorRegistry.HazardClass.GAS_LUNG, ArmorRegistry.HazardClass.GAS_BLISTERING, ArmorRegistry.HazardClass.BACTERIA));
    public static final RegistryObject<ItemGasMask> gas_mask_olde = gasMask(
            "gas_mask_olde", "hbm:items/gas_mask_olde", List.of(ArmorRegistry.HazardClass.GAS_BLISTERING));

    /**
     * All five filters share one configuration through filter(); only the registry name and sprite
     * path differ.
     */
    public static final RegistryObject<ItemFilter> gas_mask_filter_rag = filter(
            "gas_mask_filter_rag", "hbm:items/gas_mask_filter_rag");
    public static final RegistryObject<ItemFilter> gas_mask_filter_piss = filter(
            "gas_mask_filter_piss", "hbm:items/gas_mask_filter_piss");
    public static final RegistryObject<ItemFilter> gas_mask_filter_mono = filter(
            "gas_mask_filter_mono", "hbm:items/gas_mask_filter_mono");
    public static final RegistryObject<ItemFilter> gas_mask_filter = filter(
            "gas_mask_filter", "hbm:items/gas_mask_filter");
    public static final RegistryObject<ItemFilter> gas_mask_filter_combo = filter(
            "gas_mask_filter_combo", "hbm:items/gas_mask_filter_combo");

    static {
        // Creative tab: Consumables
        ModTabs.addTo(HbmTab.CONSUMABLES, geiger_counter);
        // These calls run after every field initializer, so they are queued after the armor, mask
        // and filter entries the helpers already added. The gear stacks below are built inside a
        // supplier, so gear() and its get() calls run only when that supplier is invoked, not
        // during class initialization; range(0, 2) yields gear(0), the plain gear, then gear(1),
        // steel.
        ModTabs.addTo(HbmTab.CONSUMABLES, dosimeter);

        // Creative tab: Materials
        ModTabs.addStacksTo(HbmTab.MATERIALS, () -> IntStream.range(0, 2)
                .mapToObj(ModGearItems::gear).toList());
    }

    // ---- Registration helpers ----

    private static RegistryObject<Item> armor(String name, Supplier<GolemArmorMaterial> material, ArmorSlot slot) {
        // The material supplier is called inside the factory lambda, so HbmArmorMaterials is read
        // only when the register builds the item, not when the field is initialized. The
        // properties pass through unchanged, unlike masks and filters, which cap the stack at one.
        RegistryObject<Item> ro = REG.<Item>item(name, p -> new CompatArmorItem(material.get(), slot, p), p -> p)
                .transform(Presets.sprite());
        // Every armor piece, including the lone zirconium leggings, is queued into the consumables
        // tab in declaration order.
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    private static RegistryObject<ItemGasMask> gasMask(String name, String sprite, List<ArmorRegistry.HazardClass> blacklist) {
        // The blacklist is captured by the factory and given to ItemGasMask; masks stack to one
        // and use the explicit sprite path.
        RegistryObject<ItemGasMask> ro = REG.item(name, p -> new ItemGasMask(p, blacklist), p -> p.stacksTo(1))
                .transform(Presets.sprite(sprite));
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    private static RegistryObject<ItemFilter> filter(String name, String sprite) {
        // durability() comes after stacksTo(1) and sets the maximum damage to FILTER_DURABILITY,
        // so each filter starts with 20000 damage points.
        RegistryObject<ItemFilter> ro = REG.item(name, ItemFilter::new, p -> p.stacksTo(1).durability(FILTER_DURABILITY))
                .transform(Presets.sprite(sprite));
        ModTabs.addTo(HbmTab.CONSUMABLES, ro);
        return ro;
    }

    /** Class-init trigger: calling it runs the registrations above. */
    public static void init() {
    }
}
