/*
 * Registers the nuclear item family under "hbm". It creates one breeding rod per RodSize and
 * BreedingRodType pair, plus pile rods, depleted fuel plates and a few single reactor items. The
 * rods are filled into nested EnumMaps by the static block, and rod() and rodObject() look them up
 * there. Each rod's properties set a craft remainder, which is the empty-rod entry from ModItems
 * that matches its size. Static initializers run in textual order, so the rods are registered
 * before the fields declared below them.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.armor.ItemModQuartz;
import com.selnera.items.machine.ItemBreedingRod;
import com.selnera.items.machine.ItemBreedingRod.BreedingRodType;
import com.selnera.items.machine.ItemBreedingRod.RodSize;
import com.selnera.items.machine.ItemDepletedFuel;
import com.selnera.items.machine.ItemPileRod;
import com.selnera.items.machine.ItemReactorSensor;
import com.selnera.items.special.ItemDemonCore;
import com.selnera.items.special.ItemUnstable;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.Item;

/**
 * The nuclear-reactor material family — the breeding rods, pile rods, waste plates, and the basic
 * reactor-content items.
 *
 * <p><b>The rods</b> are one item per {@code (size, type)} pair, registered as {@code <size>_<type>}
 * and held in {@link #RODS} keyed {@code (size, type)}.
 */
public final class ModNuclearMiscItems {
    /**
     * Private constructor: only static entries live here.
     */
    private ModNuclearMiscItems() {
    }

    public  static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /**
     * Outer map keyed by size, inner maps keyed by type. It is filled only in the static block
     * below and read only by rod() and rodObject().
     */
    private static final Map<RodSize, Map<BreedingRodType, RegistryObject<ItemBreedingRod>>> RODS =
            new EnumMap<>(RodSize.class);

    static {
        // Loops over every size and every type, so every pair ends up with an entry and a lookup
        // with non-null enum arguments always finds one.
        for (RodSize size : RodSize.values()) {
            Map<BreedingRodType, RegistryObject<ItemBreedingRod>> bySize = new EnumMap<>(BreedingRodType.class);
            for (BreedingRodType type : BreedingRodType.values()) {
                // The registry name is size.base, then "_", then type.id. The properties function
                // calls get() on the matching ModItems empty-rod entry when it runs, so that entry
                // has to resolve by then.
                RegistryObject<ItemBreedingRod> rod = REG.item(size.base + "_" + type.id,
                        p -> new ItemBreedingRod(p, size, type), p -> p.craftRemainder(empty(size).get()))
                        .transform(com.selnera.registration.Presets.sprite())
                        .tab(HbmTab.CONTROL);
                // Each inner map is filled fully before it is stored under its size.
                bySize.put(type, rod);
            }
            RODS.put(size, bySize);
        }
    }

    /** The empty-rod item a finished rod leaves behind (its {@code craftRemainder}). */
    private static RegistryObject<Item> empty(RodSize size) {
        // A switch expression over RodSize with no default. A new RodSize constant without a case
        // here will not compile.
        return switch (size) {
            case SINGLE -> ModItems.rod_empty;
            case DUAL -> ModItems.rod_dual_empty;
            case QUAD -> ModItems.rod_quad_empty;
        };
    }

    // ═══ Reactor basics ═══════════════════════════════════════════════════════════════════════════

    /** Pile rods. */
    public  static final RegistryObject<ItemPileRod> PILE_ROD_URANIUM = REG.item("pile_rod_uranium", ItemPileRod::new)
            .transform(com.selnera.registration.Presets.sprite());
    /**
     * All pile rods are the same ItemPileRod class and differ only in registry name and default
     * sprite; none is given a tab.
     */
    public  static final RegistryObject<ItemPileRod> PILE_ROD_PU239 = REG.item("pile_rod_pu239", ItemPileRod::new)
            .transform(com.selnera.registration.Presets.sprite());
    public  static final RegistryObject<ItemPileRod> PILE_ROD_PLUTONIUM = REG.item("pile_rod_plutonium", ItemPileRod::new)
            .transform(com.selnera.registration.Presets.sprite());
    public  static final RegistryObject<ItemPileRod> PILE_ROD_SOURCE = REG.item("pile_rod_source", ItemPileRod::new)
            .transform(com.selnera.registration.Presets.sprite());
    public  static final RegistryObject<ItemPileRod> PILE_ROD_BORON = REG.item("pile_rod_boron", ItemPileRod::new)
            .transform(com.selnera.registration.Presets.sprite());
    public  static final RegistryObject<ItemPileRod> PILE_ROD_LITHIUM = REG.item("pile_rod_lithium", ItemPileRod::new)
            .transform(com.selnera.registration.Presets.sprite());
    public  static final RegistryObject<ItemPileRod> PILE_ROD_DETECTOR = REG.item("pile_rod_detector", ItemPileRod::new)
            .transform(com.selnera.registration.Presets.sprite());

    /** Depleted fuel plates — layer 0 is tinted from custom model data. Several ids share a texture. */
    private static RegistryObject<ItemDepletedFuel> waste(String id, String texture) {
        // The registry id and texture are separate so several plates can share one sprite. Layer 0
        // is tinted from custom model data index 0, with 0xFFFFFF as the default.
        return REG.item(id, ItemDepletedFuel::new)
                .transform(com.selnera.registration.Presets.sprite("hbm:items/" + texture)
                        .tints(dev.golem.core.dejson.Tints.customModelData(0, 0xFFFFFF)));
    }
    /**
     * The U233 and U235 plates both use the waste_plate_uranium texture.
     */
    public  static final RegistryObject<ItemDepletedFuel> WASTE_PLATE_U233 = waste("waste_plate_u233", "waste_plate_uranium");
    public  static final RegistryObject<ItemDepletedFuel> WASTE_PLATE_U235 = waste("waste_plate_u235", "waste_plate_uranium");
    public  static final RegistryObject<ItemDepletedFuel> WASTE_PLATE_MOX = waste("waste_plate_mox", "waste_plate_mox");
    /**
     * The PU239 plate reuses the MOX texture.
     */
    public  static final RegistryObject<ItemDepletedFuel> WASTE_PLATE_PU239 = waste("waste_plate_pu239", "waste_plate_mox");
    public  static final RegistryObject<ItemDepletedFuel> WASTE_PLATE_SA326 = waste("waste_plate_sa326", "waste_plate_sa326");
    public  static final RegistryObject<ItemDepletedFuel> WASTE_PLATE_RA226BE = waste("waste_plate_ra226be", "waste_plate_ra226be");
    public  static final RegistryObject<ItemDepletedFuel> WASTE_PLATE_PU238BE = waste("waste_plate_pu238be", "waste_plate_pu238be");

    /** Unstable ingot. */
    public  static final RegistryObject<ItemUnstable> INGOT_U238M2 = REG.item("ingot_u238m2", p -> new ItemUnstable(p, 350, 200))
            .transform(com.selnera.registration.Presets.sprite());

    /** The {@code hs_*} items — textures use the hyphenated {@code items/hs-*} names. */
    public  static final RegistryObject<Item> HS_ELEMENTS = REG.simpleItem("hs_elements", p -> p)
            .transform(com.selnera.registration.Presets.sprite("hbm:items/hs-elements"));
    /**
     * These simpleItem entries keep the default properties, and their sprite paths use hyphens,
     * while the registry names use underscores.
     */
    public  static final RegistryObject<Item> HS_ARSENIC = REG.simpleItem("hs_arsenic", p -> p)
            .transform(com.selnera.registration.Presets.sprite("hbm:items/hs-arsenic"));
    public  static final RegistryObject<Item> HS_VAULT = REG.simpleItem("hs_vault", p -> p)
            .transform(com.selnera.registration.Presets.sprite("hbm:items/hs-vault"));

    /** Opened demon core. */
    public  static final RegistryObject<ItemDemonCore> DEMON_CORE_OPEN = REG.item("demon_core_open", ItemDemonCore::new)
            .transform(com.selnera.registration.Presets.sprite()).tab(HbmTab.BOMBS);

    /** Plutonium quartz modification (see {@code ItemModQuartz}). */
    public  static final RegistryObject<ItemModQuartz> QUARTZ_PLUTONIUM = REG.item("quartz_plutonium", ItemModQuartz::new)
            .transform(com.selnera.registration.Presets.sprite());

    /** Reactor sensor — does not stack. */
    public  static final RegistryObject<ItemReactorSensor> REACTOR_SENSOR = REG.item("reactor_sensor",
            ItemReactorSensor::new, p -> p.stacksTo(1)).transform(com.selnera.registration.Presets.sprite())
            .tab(HbmTab.CONSUMABLES);

    /** The rod for a {@code (size, type)}. */
    public static ItemBreedingRod rod(RodSize size, BreedingRodType type) {
        // Two map lookups, then get() to resolve the holder. A null size makes the outer lookup
        // return null, and the inner call then throws a NullPointerException.
        return RODS.get(size).get(type).get();
    }

    public static RegistryObject<ItemBreedingRod> rodObject(RodSize size, BreedingRodType type) {
        // Returns the holder without resolving it, for callers that need the registry object
        // rather than the item.
        return RODS.get(size).get(type);
    }

    /** Forces class loading so the static registrations run. */
    public static void init() {
    }
}
