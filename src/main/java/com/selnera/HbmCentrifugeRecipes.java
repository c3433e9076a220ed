/*
 * Maps ore item ids to fixed centrifuge outputs and hands out copies of them. The table is built
 * once, when the class initializes, by resolving every item holder through get(), so the first use
 * of this class triggers all of those lookups. result turns an input stack into its item's
 * registry id string, looks that up, and returns fresh copies of the four stored stacks. Items
 * with no entry give an empty list.
 */
package com.selnera;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class HbmCentrifugeRecipes {
    /**
     * Keys are full "namespace:path" strings, so they match ResourceLocation.toString() exactly.
     * Map.ofEntries throws on a duplicate key, so two entries for the same id would fail class
     * initialization. Each value holds exactly four stacks in a fixed order, and the last is
     * always gravel or netherrack. Deepslate ore variants need their own keys even when their
     * outputs are the same.
     */
    private static final Map<String, List<ItemStack>> RECIPES = Map.ofEntries(
            Map.entry("minecraft:iron_ore", outputs(HbmItems.POWDER_IRON.get(), HbmItems.POWDER_IRON.get(), HbmItems.POWDER_IRON.get(), Items.GRAVEL)),
            Map.entry("minecraft:deepslate_iron_ore", outputs(HbmItems.POWDER_IRON.get(), HbmItems.POWDER_IRON.get(), HbmItems.POWDER_IRON.get(), Items.GRAVEL)),
            Map.entry("minecraft:gold_ore", outputs(HbmItems.POWDER_GOLD.get(), HbmItems.POWDER_GOLD.get(), HbmItems.POWDER_GOLD.get(), Items.GRAVEL)),
            Map.entry("minecraft:deepslate_gold_ore", outputs(HbmItems.POWDER_GOLD.get(), HbmItems.POWDER_GOLD.get(), HbmItems.POWDER_GOLD.get(), Items.GRAVEL)),
            Map.entry("minecraft:copper_ore", outputs(HbmItems.POWDER_COPPER.get(), HbmItems.POWDER_COPPER.get(), HbmItems.POWDER_GOLD.get(), Items.GRAVEL)),
            Map.entry("minecraft:deepslate_copper_ore", outputs(HbmItems.POWDER_COPPER.get(), HbmItems.POWDER_COPPER.get(), HbmItems.POWDER_GOLD.get(), Items.GRAVEL)),
            Map.entry("hbm:ore_copper", outputs(HbmItems.POWDER_COPPER.get(), HbmItems.POWDER_COPPER.get(), HbmItems.POWDER_GOLD.get(), Items.GRAVEL)),
            Map.entry("hbm:ore_titanium", outputs(HbmItems.POWDER_TITANIUM.get(), HbmItems.POWDER_TITANIUM.get(), HbmItems.POWDER_IRON.get(), Items.GRAVEL)),
            Map.entry("hbm:ore_uranium", uraniumOutputs()),
            Map.entry("hbm:ore_tungsten", outputs(HbmItems.POWDER_TUNGSTEN.get(), HbmItems.POWDER_TUNGSTEN.get(), HbmItems.POWDER_IRON.get(), Items.GRAVEL)),
            Map.entry("hbm:ore_aluminium", aluminiumOutputs()),
            Map.entry("hbm:ore_lead", outputs(HbmItems.POWDER_LEAD.get(), HbmItems.POWDER_LEAD.get(), HbmItems.POWDER_GOLD.get(), Items.GRAVEL)),
            Map.entry("hbm:ore_thorium", outputs(HbmItems.POWDER_THORIUM.get(), HbmItems.POWDER_THORIUM.get(), HbmItems.POWDER_URANIUM.get(), Items.GRAVEL)),
            Map.entry("hbm:ore_beryllium", outputs(HbmItems.POWDER_BERYLLIUM.get(), HbmItems.POWDER_BERYLLIUM.get(), HbmItems.POWDER_EMERALD.get(), Items.GRAVEL)),
            Map.entry("minecraft:diamond_ore", outputs(HbmItems.POWDER_DIAMOND.get(), HbmItems.POWDER_DIAMOND.get(), HbmItems.POWDER_DIAMOND.get(), Items.GRAVEL)),
            Map.entry("minecraft:deepslate_diamond_ore", outputs(HbmItems.POWDER_DIAMOND.get(), HbmItems.POWDER_DIAMOND.get(), HbmItems.POWDER_DIAMOND.get(), Items.GRAVEL)),
            Map.entry("minecraft:emerald_ore", outputs(HbmItems.POWDER_EMERALD.get(), HbmItems.POWDER_EMERALD.get(), HbmItems.POWDER_EMERALD.get(), Items.GRAVEL)),
            Map.entry("minecraft:deepslate_emerald_ore", outputs(HbmItems.POWDER_EMERALD.get(), HbmItems.POWDER_EMERALD.get(), HbmItems.POWDER_EMERALD.get(), Items.GRAVEL)),
            Map.entry("hbm:ore_lignite", ligniteOutputs()),
            Map.entry("hbm:ore_fluorite", fluoriteOutputs()),
            Map.entry("hbm:ore_schrabidium", outputs(HbmItems.POWDER_SCHRABIDIUM.get(), HbmItems.POWDER_SCHRABIDIUM.get(), HbmItems.NUGGET_SOLINIUM.get(), Items.GRAVEL)),
            Map.entry("minecraft:nether_quartz_ore", outputs(HbmItems.POWDER_QUARTZ.get(), HbmItems.POWDER_QUARTZ.get(), HbmItems.POWDER_LITHIUM_TINY.get(), Items.NETHERRACK)),
            Map.entry("minecraft:redstone_ore", redstoneOutputs()),
            Map.entry("minecraft:deepslate_redstone_ore", redstoneOutputs()),
            Map.entry("minecraft:lapis_ore", lapisOutputs()),
            Map.entry("minecraft:deepslate_lapis_ore", lapisOutputs()),
            Map.entry("minecraft:coal_ore", coalOutputs()),
            Map.entry("minecraft:deepslate_coal_ore", coalOutputs())
    );

    /**
     * Only static lookups live here, so there are no instances.
     */
    private HbmCentrifugeRecipes() {}

    /**
     * The input's count is ignored, so a stack of five iron ore gives the same result as a single
     * ore: three iron powder stacks of one, then one gravel.
     */
    public static List<ItemStack> result(ItemStack input) {
        // An empty stack's item is air, whose id has no entry, so the lookup gives null.
        List<ItemStack> result = RECIPES.get(BuiltInRegistries.ITEM.getKey(input.getItem()).toString());
        // Stacks are copied because the table's stacks are shared by every call, and callers may
        // shrink or merge the returned ones.
        return result == null ? List.of() : result.stream().map(ItemStack::copy).toList();
    }

    /**
     * Two stacks of 3 redstone, one mercury nugget and one gravel. This helper, like the others
     * below it, exists because outputs() can only make stacks of one.
     */
    private static List<ItemStack> redstoneOutputs() {
        return List.of(new ItemStack(Items.REDSTONE, 3), new ItemStack(Items.REDSTONE, 3), new ItemStack((ItemLike) HbmItems.NUGGET_MERCURY.get()), new ItemStack(Items.GRAVEL));
    }

    /**
     * Three stacks of 2 coal powder, six powder in all, plus gravel.
     */
    private static List<ItemStack> coalOutputs() {
        return List.of(new ItemStack((ItemLike) HbmItems.POWDER_COAL.get(), 2), new ItemStack((ItemLike) HbmItems.POWDER_COAL.get(), 2), new ItemStack((ItemLike) HbmItems.POWDER_COAL.get(), 2), new ItemStack(Items.GRAVEL));
    }

    /**
     * All counts are one here; the third stack is a radium nugget rather than more uranium.
     */
    private static List<ItemStack> uraniumOutputs() {
        return List.of(new ItemStack((ItemLike) HbmItems.POWDER_URANIUM.get()), new ItemStack((ItemLike) HbmItems.POWDER_URANIUM.get()), new ItemStack((ItemLike) HbmItems.NUGGET_RA226.get()), new ItemStack(Items.GRAVEL));
    }

    /**
     * The sodalite gem is looked up by its string id, so that id must be present in ITEMS_BY_ID
     * when this table is built.
     */
    private static List<ItemStack> lapisOutputs() {
        return List.of(new ItemStack((ItemLike) HbmItems.POWDER_LAPIS.get(), 6), new ItemStack((ItemLike) HbmItems.POWDER_COBALT_TINY.get()), new ItemStack((ItemLike) HbmLegacyLoreParts.ITEMS_BY_ID.get("gem_sodalite").get()), new ItemStack(Items.GRAVEL));
    }

    /**
     * Two cryolite chunks, then single titanium and iron powder, then gravel.
     */
    private static List<ItemStack> aluminiumOutputs() {
        return List.of(new ItemStack((ItemLike) HbmItems.CHUNK_ORE_CRYOLITE.get(), 2), new ItemStack((ItemLike) HbmItems.POWDER_TITANIUM.get()), new ItemStack((ItemLike) HbmItems.POWDER_IRON.get()), new ItemStack(Items.GRAVEL));
    }

    /**
     * Same layout as coalOutputs: three stacks of 2, plus gravel.
     */
    private static List<ItemStack> ligniteOutputs() {
        return List.of(new ItemStack((ItemLike) HbmItems.POWDER_LIGNITE.get(), 2), new ItemStack((ItemLike) HbmItems.POWDER_LIGNITE.get(), 2), new ItemStack((ItemLike) HbmItems.POWDER_LIGNITE.get(), 2), new ItemStack(Items.GRAVEL));
    }

    /**
     * Two stacks of 3 fluorite, one sodalite gem and gravel. Sodalite is resolved the same way as
     * in lapisOutputs.
     */
    private static List<ItemStack> fluoriteOutputs() {
        return List.of(new ItemStack((ItemLike) HbmItems.FLUORITE.get(), 3), new ItemStack((ItemLike) HbmItems.FLUORITE.get(), 3), new ItemStack((ItemLike) HbmLegacyLoreParts.ITEMS_BY_ID.get("gem_sodalite").get()), new ItemStack(Items.GRAVEL));
    }

    /**
     * Every stack has a count of one, and the list keeps the argument order.
     */
    private static List<ItemStack> outputs(Item first, Item second, Item third, Item fourth) {
        return List.of(new ItemStack(first), new ItemStack(second), new ItemStack(third), new ItemStack(fourth));
    }
}
