/*
 * Registers the legacy material items in the hbm namespace, one per id, three of them edible.
 * registerMaterials runs during static initialisation, so ITEMS and IDS must stay declared above
 * MATERIALS. register then attaches ITEMS to the mod event bus.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmLegacyMaterials {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    private static final List<String> IDS = List.of(
            "ingot_u238m2", "nitra_small", "lignite", "coal_infernal", "coal_eternal", "cinnebar",
            "ingot_red_copper", "ingot_tungsten_carbide", "ingot_schraranium", "ingot_schrabidium",
            "ingot_schrabidate", "ingot_plutonium_fuel", "ingot_neptunium_fuel", "ingot_uranium_fuel",
            "ingot_mox_fuel", "ingot_americium_fuel", "ingot_schrabidium_fuel", "ingot_thorium_fuel",
            "ingot_tcalloy", "ingot_cdalloy", "ingot_bismuth_bronze", "ingot_arsenic_bronze",
            "ingot_bscco", "lithium", "ingot_zirconium", "ingot_hes", "ingot_les",
            "ingot_magnetized_tungsten", "ingot_combine_steel", "ingot_solinium", "ingot_phosphorus",
            "ingot_semtex", "ingot_c4", "ingot_smore", "ingot_gh336", "ingot_australium",
            "ingot_desh", "ingot_dineutronium", "ingot_starmetal", "ingot_gunmetal",
            "ingot_saturnite", "ingot_ferrouranium", "ingot_electronium", "ingot_dura_steel"
    );

    public static final Map<String, DeferredItem<Item>> MATERIALS = registerMaterials();

    private HbmLegacyMaterials() {
    }

    private static Map<String, DeferredItem<Item>> registerMaterials() {
        Map<String, DeferredItem<Item>> materials = new LinkedHashMap<>();
        for (String id : IDS) {
            materials.put(id, foodMaterial(id));
        }
        // The copy is unmodifiable and keeps no order, so it serves lookups by id only.
        return Map.copyOf(materials);
    }

    private static DeferredItem<Item> foodMaterial(String id) {
        // Any id not named in a case becomes a plain item with default properties.
        return switch (id) {
            // The builder derives saturation as nutrition × modifier × 2, so this gives 10 × 20 ×
            // 2 = 400.
            case "ingot_smore" -> food(id, 10, 20.0F);
            // The same formula gives 4 × 5 × 2 = 40 for each of these two.
            case "ingot_semtex", "ingot_c4" -> food(id, 4, 5.0F);
            default -> ITEMS.registerSimpleItem(id);
        };
    }

    /**
     * Only nutrition and saturation are set; other food flags stay at the builder defaults.
     */
    private static DeferredItem<Item> food(String id, int nutrition, float saturationModifier) {
        return ITEMS.registerItem(
                id,
                properties -> new Item(properties.food(new FoodProperties.Builder()
                        .nutrition(nutrition)
                        .saturationModifier(saturationModifier)
                        .build()))
        );
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
