/*
 * Registers the oil and refinery items under "hbm". These are one plain item per tar type and per
 * coke type, one non-stacking ItemPistons per variant, and a non-stacking oil detector. Each enum
 * family is registered in its own static block and kept in an EnumMap. Two accessors per family
 * read that map: one returns the Item and one returns a new ItemStack of a given count. Calling
 * init() loads the class, which runs these static blocks and the oil_detector initializer in
 * textual order.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.ItemEnums.EnumCokeType;
import com.selnera.items.ItemEnums.EnumTarType;
import com.selnera.items.machine.ItemPistons;
import com.selnera.items.tool.ItemOilDetector;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The oil/refinery minor group — the tar/coke family (one item per enum value, each with its own
 * texture/registry name), the {@code piston_set} (one {@link ItemPistons} class driven by
 * {@link ItemPistons.Variant}), and the {@code oil_detector}.
 */
public final class ModOilItems {
    /**
     * Private constructor: only static entries live here.
     */
    private ModOilItems() {
    }

    public  static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    // ═══ tar ══════════════════════════════════════════════════════════════════════════════════════

    private static final Map<EnumTarType, RegistryObject<Item>> TARS = new EnumMap<>(EnumTarType.class);
    static {
        // A constant named FOO is registered as oil_tar_foo. Locale.US keeps the lowercase name
        // the same whatever the default locale is.
        for (EnumTarType v : EnumTarType.VALUES) {
            // The single-argument REG.item form registers a plain item, with no custom class or
            // properties function.
            RegistryObject<Item> item = REG.item(
                            "oil_tar_" + v.name().toLowerCase(java.util.Locale.US))
                    .transform(com.selnera.registration.Presets.sprite())
                    .tab(HbmTab.MATERIALS);
            TARS.put(v, item);
        }
    }

    /**
     * Resolves the stored holder each time it is called.
     */
    public static Item tar(EnumTarType v) {
        return TARS.get(v).get();
    }

    public static ItemStack tar(EnumTarType v, int count) {
        // Builds a fresh stack on every call and passes count through without checking it.
        return new ItemStack(tar(v), count);
    }

    // ═══ coke ═════════════════════════════════════════════════════════════════════════════════════

    private static final Map<EnumCokeType, RegistryObject<Item>> COKES = new EnumMap<>(EnumCokeType.class);
    static {
        // Same naming scheme as the tars, with the coke_ prefix.
        for (EnumCokeType v : EnumCokeType.VALUES) {
            RegistryObject<Item> item = REG.item(
                            "coke_" + v.name().toLowerCase(java.util.Locale.US))
                    .transform(com.selnera.registration.Presets.sprite())
                    .tab(HbmTab.MATERIALS);
            COKES.put(v, item);
        }
    }

    public static Item coke(EnumCokeType v) {
        return COKES.get(v).get();
    }

    public static ItemStack coke(EnumCokeType v, int count) {
        return new ItemStack(coke(v), count);
    }

    // ═══ piston_set / oil_detector ════════════════════════════════════════════════════════════════

    private static final Map<ItemPistons.Variant, RegistryObject<ItemPistons>> PISTONS =
            new EnumMap<>(ItemPistons.Variant.class);
    static {
        // Each variant gets its own registry name and its own ItemPistons instance carrying that
        // variant. They stack to one and go in the CONTROL tab.
        for (ItemPistons.Variant v : ItemPistons.Variant.VALUES) {
            RegistryObject<ItemPistons> item = REG.item(
                            "piston_set_" + v.name().toLowerCase(java.util.Locale.US),
                            p -> new ItemPistons(p, v), p -> p.stacksTo(1))
                    .transform(com.selnera.registration.Presets.sprite())
                    .tab(HbmTab.CONTROL);
            PISTONS.put(v, item);
        }
    }

    public static ItemPistons piston(ItemPistons.Variant v) {
        return PISTONS.get(v).get();
    }

    public static ItemStack piston(ItemPistons.Variant v, int count) {
        return new ItemStack(piston(v), count);
    }

    /** Oil detector — does not stack. */
    public  static final RegistryObject<ItemOilDetector> oil_detector = reg(
            "oil_detector", HbmTab.CONSUMABLES);

    // ═══ Helpers ══════════════════════════════════════════════════════════════════════════════════

    private static RegistryObject<ItemOilDetector> reg(String name, HbmTab tab) {
        // Builds an ItemOilDetector stacking to one, with the default sprite and the given tab.
        return REG.item(name, ItemOilDetector::new, p -> p.stacksTo(1))
                .transform(com.selnera.registration.Presets.sprite())
                .tab(tab);
    }

    /** Forces class loading so the static registrations run. */
    public static void init() {
    }
}
