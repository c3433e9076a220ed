/*
 * Loads sawmill rows from the "sawmill" data table through CODEC, keeps them in a list that is
 * rebuilt in row order each time the table reports a change, and answers lookups against that
 * list. match walks the rows in that order and returns the first whose input accepts the stack;
 * getOutput, sawdustChance, needsCraftingResult and isValidInput are all built on it. A row with a
 * crafting_result does not use its fixed output: getOutput asks the world's crafting for the input
 * and scales that result instead. getRecipes turns the non-hidden rows into display records.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.ItemSpec;
import com.selnera.inventory.recipes.loader.TableCodecs;
import com.selnera.items.ModItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.world.Recipes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Sawmill recipes, read from the "sawmill" data table.
 */
public final class SawmillRecipes {

    private SawmillRecipes() {
    }

    public static final TagKey<Item> WOODEN_RODS = TagKey.create(Registries.ITEM, Ids.of("c", "rods/wooden"));

    /** Consumer-facing view of a visible row. */
    public record SawmillRecipe(RecipesCommon.AStack input, ItemStack output, ItemStack secondary, int secondaryChance) {
    }

    /** The input's crafting result, which must carry the tag, scaled by multiply / divide. */
    public record CraftingResult(TagKey<Item> require, int multiply, int divide) {
        /**
         * multiply and divide both default to 1, so a crafting_result that gives only "require"
         * leaves the crafted count unchanged.
         */
        static final Codec<CraftingResult> CODEC = RecordCodecBuilder.create(i -> i.group(
                TagKey.hashedCodec(Registries.ITEM).fieldOf("require").forGetter(CraftingResult::require),
                Codec.INT.optionalFieldOf("multiply", 1).forGetter(CraftingResult::multiply),
                Codec.INT.optionalFieldOf("divide", 1).forGetter(CraftingResult::divide))
                .apply(i, CraftingResult::new));
    }

    public record Row(RecipesCommon.AStack input, ItemSpec output, Optional<CraftingResult> craftingResult,
                      float sawdustChance, boolean hidden, int order) {
    }

    /**
     * Omitted fields fall back to no sawdust, not hidden, and order Integer.MAX_VALUE, the largest
     * int, so no explicit order can be larger than a missing one.
     */
    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            TableCodecs.INGREDIENT.fieldOf("input").forGetter(Row::input),
            ItemSpec.CODEC.fieldOf("output").forGetter(Row::output),
            CraftingResult.CODEC.optionalFieldOf("crafting_result").forGetter(Row::craftingResult),
            Codec.FLOAT.optionalFieldOf("sawdust_chance", 0.0F).forGetter(Row::sawdustChance),
            Codec.BOOL.optionalFieldOf("hidden", false).forGetter(Row::hidden),
            Codec.INT.optionalFieldOf("order", Integer.MAX_VALUE).forGetter(Row::order)
    ).apply(i, Row::new));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("sawmill", () -> CODEC);

    /**
     * Replaced as a whole by the change listener and never changed in place; volatile so a lookup
     * on another thread sees the newest list.
     */
    private static volatile List<Row> rows = List.of();

    static {
        // Registered in the static initialiser, so the listener is in place before any lookup can
        // run.
        TABLE.changed.register(() -> rows = TableCodecs.ordered(TABLE.rows(), Row::order));
    }

    /**
     * Empty on purpose: calling it loads the class, which runs the static block and hooks the
     * listener.
     */
    public static void declare() {
    }

    private static List<Row> index() {
        // When the list is empty, TABLE.rows() is called only for its effect and its result is
        // discarded; rows is then read again, so anything the listener stored during that call is
        // returned. A table that really has no rows repeats this call on every lookup.
        if (rows.isEmpty()) TABLE.rows();
        return rows;
    }

    public static @Nullable Row match(ItemStack input) {
        if (input.isEmpty()) return null;
        // The earliest row in the ordered list wins when several rows accept the same stack.
        for (Row row : index()) if (row.input().matchesRecipe(input, true)) return row;
        return null;
    }

    public static List<SawmillRecipe> getRecipes() {
        List<SawmillRecipe> out = new ArrayList<>();
        for (Row row : index()) {
            if (row.hidden()) continue;
            // Example: a sawdust_chance of 0.25 gives a sawdust secondary with chance
            // Math.round(25.0) = 25, a percentage; a chance of 0 gives ItemStack.EMPTY and 0.
            boolean sawdust = row.sawdustChance() > 0.0F;
            out.add(new SawmillRecipe(row.input(), row.output().stack(),
                    sawdust ? new ItemStack((ItemLike) ModItems.powder_sawdust.get()) : ItemStack.EMPTY,
                    sawdust ? Math.round(row.sawdustChance() * 100.0F) : 0));
        }
        return out;
    }

    public static ItemStack getOutput(Level level, ItemStack input) {
        Row row = match(input);
        if (row == null) return ItemStack.EMPTY;
        if (row.craftingResult().isEmpty()) return row.output().stack();
        CraftingResult crafting = row.craftingResult().get();
        // EMPTY when crafting yields nothing or the crafted item lacks the required tag.
        return Recipes.craftingResult(level, input)
                .filter(result -> result.is(crafting.require()))
                .map(result -> {
                    // Multiplies before dividing so integer division loses less: 4 crafted with
                    // multiply 3 and divide 2 gives 12 / 2 = 6, while 1 crafted gives 3 / 2 = 1.
                    result.setCount(result.getCount() * crafting.multiply() / crafting.divide());
                    return result;
                }).orElse(ItemStack.EMPTY);
    }

    /**
     * Returns the raw fraction from the row, not the rounded percentage getRecipes shows.
     */
    public static float sawdustChance(ItemStack input) {
        Row row = match(input);
        return row == null ? 0.0F : row.sawdustChance();
    }

    public static boolean needsCraftingResult(ItemStack input) {
        Row row = match(input);
        return row != null && row.craftingResult().isPresent();
    }

    public static boolean isValidInput(ItemStack input) {
        return match(input) != null;
    }
}
