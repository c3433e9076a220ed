/*
 * Registers one single-stack catalyst item per entry in the STATS table, each an HbmCatalystItem
 * built with that entry's colour and four modifier values. The table is read once during class
 * initialisation to fill ITEMS_BY_ID, an unmodifiable map from item id to its deferred item. The
 * items reach the game only after register attaches ITEMS to the mod event bus.
 */
package com.selnera;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Registers the AMS catalyst items with their color and modifier stats. */
public final class HbmCatalysts {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * color is an RGB hex value; absorption and the three float factors are passed to
     * HbmCatalystItem unchanged.
     */
    private record Stats(int color, long absorption, float power, float heat, float fuel) {}
    /**
     * Map.ofEntries gives no iteration order, so the items register in an unspecified order.
     * Adding a catalyst needs only a new entry here.
     */
    private static final Map<String, Stats> STATS = Map.ofEntries(
            Map.entry("ams_catalyst_aluminium", new Stats(0xCCCCCC, 1_000_000L, 1.15F, 0.85F, 1.15F)),
            Map.entry("ams_catalyst_beryllium", new Stats(0x97978B, 0L, 1.25F, 0.95F, 1.05F)),
            Map.entry("ams_catalyst_caesium", new Stats(0x6400FF, 2_500_000L, 1.0F, 0.85F, 1.15F)),
            Map.entry("ams_catalyst_cerium", new Stats(0x1D3FFF, 1_000_000L, 1.15F, 1.15F, 0.85F)),
            Map.entry("ams_catalyst_cobalt", new Stats(0x789BBE, 0L, 1.25F, 1.05F, 0.95F)),
            Map.entry("ams_catalyst_copper", new Stats(0xAADE29, 0L, 1.25F, 1.0F, 1.0F)),
            Map.entry("ams_catalyst_dineutronium", new Stats(0x334077, 2_500_000L, 1.0F, 1.15F, 0.85F)),
            Map.entry("ams_catalyst_euphemium", new Stats(0xFF9CD2, 2_500_000L, 1.0F, 1.0F, 1.0F)),
            Map.entry("ams_catalyst_iron", new Stats(0xFF7E22, 1_000_000L, 1.15F, 0.95F, 1.05F)),
            Map.entry("ams_catalyst_lithium", new Stats(0xFF2727, 0L, 1.25F, 0.85F, 1.15F)),
            Map.entry("ams_catalyst_niobium", new Stats(0x3BF1B6, 1_000_000L, 1.15F, 1.05F, 0.95F)),
            Map.entry("ams_catalyst_schrabidium", new Stats(0x32FFFF, 2_500_000L, 1.0F, 1.05F, 0.95F)),
            Map.entry("ams_catalyst_strontium", new Stats(0xDD0D35, 1_000_000L, 1.15F, 1.0F, 1.0F)),
            Map.entry("ams_catalyst_thorium", new Stats(0x653B22, 2_500_000L, 1.0F, 0.95F, 1.05F)),
            Map.entry("ams_catalyst_tungsten", new Stats(0xF5FF48, 0L, 1.25F, 1.15F, 0.85F)));

    /**
     * Must stay below STATS, because static fields initialise in source order and registerItems
     * would otherwise call forEach on a null map.
     */
    public static final Map<String, DeferredItem<Item>> ITEMS_BY_ID = registerItems();

    private HbmCatalysts() {}

    private static Map<String, DeferredItem<Item>> registerItems() {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        STATS.forEach((id, stats) -> items.put(id, ITEMS.registerItem(id, properties -> new HbmCatalystItem(
                properties.stacksTo(1), stats.color(), stats.absorption(), stats.power(), stats.heat(), stats.fuel()))));
        // copyOf keeps the entries but not the insertion order the LinkedHashMap held.
        return Map.copyOf(items);
    }

    public static void register(IEventBus modEventBus) { ITEMS.register(modEventBus); }
}
