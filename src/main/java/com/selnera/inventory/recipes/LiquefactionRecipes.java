/*
 * Turns items into a fluid stack. A table row keyed by an exact item or by an item tag gives a
 * fixed output, and an item with food properties but no row yields salient fluid scaled by its
 * nutrition and saturation. reindex splits the rows into per-item and per-tag maps. It runs when
 * TABLE signals a change, or on first lookup if no index exists yet, and the two maps are
 * published together as one Index record.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.ItemStacks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class LiquefactionRecipes {

    private LiquefactionRecipes() {}

    public record Row(Either<TagKey<Item>, Item> input, FluidStack output) {}

    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(GenericRecipeCodec.INGREDIENT.fieldOf("input").forGetter(Row::input), GenericRecipeCodec.FLUID_STACK.fieldOf("output").forGetter(Row::output)).apply(i, Row::new));
    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("liquefaction", () -> CODEC);

    /** First row wins per item and per tag. */
    private record Index(Map<Item, FluidStack> byItem, Map<TagKey<Item>, FluidStack> byTag) {}
    /**
     * Null until the first reindex runs.
     */
    private static volatile Index index;
    static { TABLE.changed.register(LiquefactionRecipes::reindex); }

    public static void declare() {}

    private static void reindex() {
        Map<Item, FluidStack> byItem = new LinkedHashMap<>();
        Map<TagKey<Item>, FluidStack> byTag = new LinkedHashMap<>();
        for (Row row : TABLE.rows()) {
            // A left value is a tag and a right value is an item; putIfAbsent keeps the earliest
            // row when a key repeats.
            if (row.input().left().isPresent()) byTag.putIfAbsent(row.input().left().get(), row.output());
            else byItem.putIfAbsent(row.input().right().orElseThrow(), row.output());
        }
        // Wrapping the maps as unmodifiable lets getItemRecipes and getTagRecipes return them
        // directly.
        index = new Index(Collections.unmodifiableMap(byItem), Collections.unmodifiableMap(byTag));
    }

    private static Index index() {
        Index current = index;
        if (current == null) {
            // TABLE.rows() is called first, and reindex runs here only if the field is still null
            // afterwards.
            TABLE.rows();
            if (index == null) reindex();
            current = index;
        }
        return current;
    }

    /** Table row by item, else table row by tag, else a food item yields salient. */
    public static FluidStack getOutput(ItemStack stack) {
        if (stack.isEmpty()) return null;
        Index current = index();
        // An exact item match takes priority over any tag; tag entries are then tried in table
        // order, and the first tag the stack carries wins.
        FluidStack direct = current.byItem().get(stack.getItem());
        if (direct != null) return direct;
        for (var e : current.byTag().entrySet()) {
            if (stack.is(e.getKey())) return e.getValue();
        }
        FoodProperties food = ItemStacks.foodProperties(stack);
        if (food != null) {
            // The product is truncated to an int: nutrition 6 with modifier 0.5 gives 6 × 0.5 × 20
            // = 60, while any product below 1 gives 0 and no fluid.
            int salient = (int) (ItemStacks.foodNutrition(food) * ItemStacks.foodSaturationModifier(food) * 20.0F);
            if (salient > 0) return new FluidStack(Fluids.SALIENT, salient);
        }
        // Null is returned for an empty stack, and for a non-food item that no row matches.
        return null;
    }

    /** In table order. */
    public static Map<Item, FluidStack> getItemRecipes() { return index().byItem(); }
    public static Map<TagKey<Item>, FluidStack> getTagRecipes() { return index().byTag(); }
}
