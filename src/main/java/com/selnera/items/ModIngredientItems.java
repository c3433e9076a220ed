/*
 * Registers three item families in one static block: a plain item per machine-part type, a plain
 * item per ash type, and one ItemPlateFuel per PlateFuelType. Each registry object is kept in an
 * EnumMap keyed by its type. part(), ash() and plateFuel() read those maps, so they only work
 * after the static block has run. Parts and ashes go to the materials tab, plate fuels to the
 * control tab.
 */
package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.machine.ItemPlateFuel;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The large generic/ingredient item families: machine parts, ash powders, and
 * reactor plate fuels. Each family is built in a loop; lookups are exposed
 * through typed accessors so callers never juggle RegistryObject directly.
 */
public final class ModIngredientItems {

    private ModIngredientItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    // ---- Machine parts ----

    private static final Map<ItemEnums.EnumPartType, RegistryObject<Item>> PARTS = new EnumMap<>(ItemEnums.EnumPartType.class);

    // ---- Ash powders ----

    private static final Map<ItemEnums.EnumAshType, RegistryObject<Item>> ASHES = new EnumMap<>(ItemEnums.EnumAshType.class);

    // ---- Plate fuels ----

    public enum PlateFuelType {
        /**
         * Each constant carries its registry id, lifetime, reaction function and reactivity,
         * passed in that order to the ItemPlateFuel constructor.
         */
        U233("plate_fuel_u233", 2_200_000, ItemPlateFuel.FunctionEnum.SQUARE_ROOT, 50),
        U235("plate_fuel_u235", 2_200_000, ItemPlateFuel.FunctionEnum.SQUARE_ROOT, 40),
        MOX("plate_fuel_mox", 2_400_000, ItemPlateFuel.FunctionEnum.LOGARITHM, 50),
        PU239("plate_fuel_pu239", 2_000_000, ItemPlateFuel.FunctionEnum.NEGATIVE_QUADRATIC, 50),
        SA326("plate_fuel_sa326", 2_000_000, ItemPlateFuel.FunctionEnum.LINEAR, 80),
        RA226BE("plate_fuel_ra226be", 1_300_000, ItemPlateFuel.FunctionEnum.PASSIVE, 30),
        PU238BE("plate_fuel_pu238be", 1_000_000, ItemPlateFuel.FunctionEnum.PASSIVE, 50);

        public final String id;
        public final int lifeTime;
        public final ItemPlateFuel.FunctionEnum function;
        public final int reactivity;

        PlateFuelType(String id, int lifeTime, ItemPlateFuel.FunctionEnum function, int reactivity) {
            this.id = id;
            this.lifeTime = lifeTime;
            this.function = function;
            this.reactivity = reactivity;
        }
    }

    /**
     * Declared, like PARTS and ASHES, above the static block so the map exists before the loops
     * fill it.
     */
    private static final Map<PlateFuelType, RegistryObject<ItemPlateFuel>> PLATE_FUELS = new EnumMap<>(PlateFuelType.class);

    // ---- Built-in creative-tab placements ----

    static {
        // Machine parts
        for (ItemEnums.EnumPartType type : ItemEnums.EnumPartType.VALUES) {
            // Locale.ROOT keeps lowercasing independent of the default locale; a constant FOO
            // becomes registry name part_generic_foo with sprite hbm:items/part_generic.foo, with
            // an underscore in the id and a dot in the sprite path.
            String name = type.name().toLowerCase(Locale.ROOT);
            RegistryObject<Item> item = REG.item("part_generic_" + name)
                    .transform(Presets.sprite("hbm:items/part_generic." + name));
            PARTS.put(type, item);
            ModTabs.addTo(HbmTab.MATERIALS, item);
        }

        // Ash powders
        for (ItemEnums.EnumAshType type : ItemEnums.EnumAshType.VALUES) {
            // Same naming scheme as parts: FOO gives powder_ash_foo and hbm:items/powder_ash.foo.
            String name = type.name().toLowerCase(Locale.ROOT);
            RegistryObject<Item> item = REG.item("powder_ash_" + name)
                    .transform(Presets.sprite("hbm:items/powder_ash." + name));
            ASHES.put(type, item);
            ModTabs.addTo(HbmTab.MATERIALS, item);
        }

        // Plate fuels
        for (PlateFuelType type : PlateFuelType.values()) {
            // stacksTo(1) is applied to the properties inside the factory; the loop variable is
            // captured per iteration, so each factory sees its own type.
            RegistryObject<ItemPlateFuel> item = REG.item(type.id,
                            p -> new ItemPlateFuel(p.stacksTo(1), type.lifeTime, type.function, type.reactivity))
                    .transform(Presets.sprite());
            PLATE_FUELS.put(type, item);
            ModTabs.addTo(HbmTab.CONTROL, item);
        }
    }

    /** Machine-part item. */
    public static Item part(ItemEnums.EnumPartType type) {
        // A null type, or one absent from VALUES, makes EnumMap.get return null and the call fail
        // with NullPointerException.
        return PARTS.get(type).get();
    }

    /**
     * Builds a new stack of count items of part(type); ash(type, count) works the same way.
     */
    public static ItemStack part(ItemEnums.EnumPartType type, int count) {
        return new ItemStack(part(type), count);
    }

    /** Ash-powder item. */
    public static Item ash(ItemEnums.EnumAshType type) {
        return ASHES.get(type).get();
    }

    public static ItemStack ash(ItemEnums.EnumAshType type, int count) {
        return new ItemStack(ash(type), count);
    }

    /** Plate-fuel item. */
    public static ItemPlateFuel plateFuel(PlateFuelType type) {
        // The loop walks values(), so every PlateFuelType has an entry and only a null type fails
        // here.
        return PLATE_FUELS.get(type).get();
    }

    /** Class-init trigger: calling it runs the registrations above. */
    public static void init() {
    }
}
