/*
 * Shapeless custom recipe that turns fixed sets of dust and nugget tags into material scraps.
 * ENTRIES is tried in list order, and the first entry whose ingredients ShapelessMatch can pair
 * one-to-one with the grid's non-empty slots decides the result: a scrap of that material sized to
 * a whole number of ingots. Materials are held as suppliers, so the Mats fields are read only when
 * a result is built.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.items.machine.ItemScraps;

import dev.golem.core.world.CompatCustomRecipe;
import dev.golem.core.world.ComponentIngredient;
import dev.golem.core.world.CustomRecipes;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Powders and nuggets combined shapelessly into material scraps.
 */
public final class ScrapsPowderRecipe extends CompatCustomRecipe {

    public static final ScrapsPowderRecipe INSTANCE = new ScrapsPowderRecipe();
    public static final RecipeSerializer<ScrapsPowderRecipe> SERIALIZER = CustomRecipes.serializer(() -> INSTANCE);

    record Entry(Supplier<NTMMaterial> material, int ingots, List<ComponentIngredient> ingredients) {
        ItemStack result() {
            // Amount is ingots times the INGOT shape quantity; the red copper entry, with 2
            // ingots, gives 2 × INGOT.quantity.
            return ItemScraps.create(new Mats.MaterialStack(material.get(), MaterialShapes.INGOT.quantity * ingots));
        }
    }

    /**
     * The number of non-empty slots must equal the number of ingredients, so the two-item and
     * eight-item steel entries never match the same grid: one iron and one coal dust give 1 ingot,
     * four of each give 4.
     */
    static final List<Entry> ENTRIES = List.of(
            new Entry(() -> Mats.MAT_RED_COPPER, 2,
                    ShapelessMatch.of("#c:dusts/copper", "#c:dusts/redstone")),
            new Entry(() -> Mats.MAT_MAGTUNG, 1,
                    ShapelessMatch.of("#c:dusts/tungsten", "#c:nuggets/schrabidium")),
            new Entry(() -> Mats.MAT_TCALLOY, 1,
                    ShapelessMatch.of("#c:dusts/steel", "#c:nuggets/technetium")),
            new Entry(() -> Mats.MAT_STEEL, 1,
                    ShapelessMatch.of("#c:dusts/iron", "#c:dusts/coal")),
            new Entry(() -> Mats.MAT_STEEL, 4,
                    ShapelessMatch.of("#c:dusts/iron", "#c:dusts/iron", "#c:dusts/iron", "#c:dusts/iron",
                            "#c:dusts/coal", "#c:dusts/coal", "#c:dusts/coal", "#c:dusts/coal")));

    private ScrapsPowderRecipe() {
        super("hbm", "scraps_from_powders");
    }

    private static Entry find(List<ItemStack> input) {
        // Null when no entry matches; otherwise the first matching entry in list order.
        for (Entry entry : ENTRIES) if (ShapelessMatch.matches(input, entry.ingredients())) return entry;
        return null;
    }

    @Override
    protected boolean matchesItems(List<ItemStack> input, Level level) {
        return find(input) != null;
    }

    @Override
    protected ItemStack assembleItems(List<ItemStack> input) {
        Entry entry = find(input);
        // EMPTY when the grid matches no entry.
        return entry == null ? ItemStack.EMPTY : entry.result();
    }

    @Override
    protected RecipeSerializer<ScrapsPowderRecipe> serializer() {
        return SERIALIZER;
    }
}
