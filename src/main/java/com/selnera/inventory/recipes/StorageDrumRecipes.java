/*
 * Reads storage-drum rows, rejects invalid decay or divisor values, and converts each row into a
 * Recipe whose decay chance comes from the current config. The recipe list is rebuilt when the
 * table reports a change, or on the first getAll if it has not been built yet. getOutput and
 * getWaste scan that list for the first recipe whose input matches the stack's item and data.
 */
package com.selnera.inventory.recipes;

import com.selnera.config.GeneralConfig;
import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.FluidRecipeCodecs;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Radioactive storage-drum decay rolls. */
public final class StorageDrumRecipes {

    private StorageDrumRecipes() {
    }

    /** Data row; decay is "long" or "short" and its chance is divided by divisor. */
    public record Row(GenericRecipeCodec.ItemOut input, GenericRecipeCodec.ItemOut output,
                      String decay, int divisor, int liquid, int gas) {
    }

    /**
     * Rejects a decay other than "long" or "short" and a divisor below 1; this check is what keeps
     * the division in reindex from seeing zero.
     */
    public static final MapCodec<Row> CODEC = FluidRecipeCodecs.checked(
            RecordCodecBuilder.mapCodec(i -> i.group(
                    GenericRecipeCodec.ITEM_OUT.fieldOf("input").forGetter(Row::input),
                    GenericRecipeCodec.ITEM_OUT.fieldOf("output").forGetter(Row::output),
                    Codec.STRING.fieldOf("decay").forGetter(Row::decay),
                    Codec.INT.optionalFieldOf("divisor", 1).forGetter(Row::divisor),
                    Codec.INT.optionalFieldOf("liquid", 0).forGetter(Row::liquid),
                    Codec.INT.optionalFieldOf("gas", 0).forGetter(Row::gas)
            ).apply(i, Row::new)),
            row -> !row.decay().equals("long") && !row.decay().equals("short")
                    ? DataResult.error(() -> "storage drum \"decay\" is \"long\" or \"short\", not " + row.decay())
                    : row.divisor() < 1
                    ? DataResult.error(() -> "storage drum \"divisor\" must be at least 1")
                    : DataResult.success(row));

    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("storage_drum", () -> CODEC);

    // null until the first reindex
    private static volatile List<Recipe> recipes;

    /**
     * The compact constructor copies both stacks, so later changes to the source stacks do not
     * reach the stored recipe.
     */
    public record Recipe(ItemStack input, ItemStack output, int chance, int liquid, int gas) {
        public Recipe {
            input = input.copy();
            output = output.copy();
        }
    }

    /**
     * At 20 game ticks per second, 1200 is one minute and 72000 one hour.
     */
    private static final int MINUTE = 1200;
    private static final int HOUR = 72000;

    static {
        TABLE.changed.register(StorageDrumRecipes::reindex);
    }

    public static void declare() {
    }

    /** 528 mode overrides LBSM: 15 hours in 528, 15 minutes with shorter-decay LBSM, otherwise 180 minutes. */
    public static int longDecayChance() {
        // Examples in ticks: 15 × 72000 = 1080000 in 528 mode, 15 × 1200 = 18000 with
        // shorter-decay LBSM, otherwise 180 × 1200 = 216000.
        return GeneralConfig.enable528 ? 15 * HOUR
                : GeneralConfig.enableLBSM && GeneralConfig.enableLBSMShorterDecay ? 15 * MINUTE : 180 * MINUTE;
    }

    /** 528 mode overrides LBSM: 3 hours in 528, 3 minutes with shorter-decay LBSM, otherwise 15 minutes. */
    public static int shortDecayChance() {
        return GeneralConfig.enable528 ? 3 * HOUR
                : GeneralConfig.enableLBSM && GeneralConfig.enableLBSMShorterDecay ? 3 * MINUTE : 15 * MINUTE;
    }

    private static void reindex() {
        // Config is read only here, so a config change shows up in the chances only after the next
        // reindex.
        int longChance = longDecayChance();
        int shortChance = shortDecayChance();
        List<Recipe> next = new ArrayList<>();
        for (Row row : TABLE.rows()) {
            // Example: a "long" row with divisor 4 under default config gets 216000 / 4 = 54000;
            // integer division rounds down.
            int chance = (row.decay().equals("long") ? longChance : shortChance) / row.divisor();
            next.add(new Recipe(row.input().stack(), row.output().stack(), chance, row.liquid(), row.gas()));
        }
        // Built in a fresh list and published in one assignment, so readers see either the old
        // list or the complete new one.
        recipes = Collections.unmodifiableList(next);
    }

    /** Forces the recipes to be indexed. */
    public static void registerRecipes() {
        // The result is discarded; only the indexing side effect is wanted.
        getAll();
    }

    /** Null if the stack has no recipe. */
    public static ItemStack getOutput(ItemStack stack) {
        // Returns null rather than EMPTY when no recipe matches; the first matching recipe wins.
        for (Recipe recipe : getAll()) if (same(recipe.input(), stack)) return recipe.output();
        return null;
    }

    public static int[] getWaste(ItemStack stack) {
        for (Recipe recipe : getAll()) if (same(recipe.input(), stack)) {
            // Array order is chance, liquid, gas; each call makes a new array.
            return new int[] { recipe.chance(), recipe.liquid(), recipe.gas() };
        }
        return null;
    }

    public static List<Recipe> getAll() {
        List<Recipe> current = recipes;
        // TABLE.rows() may fire the change listener and fill recipes itself; reindex runs directly
        // only if the field is still null afterwards.
        if (current == null) {
            TABLE.rows();
            if (recipes == null) reindex();
            current = recipes;
        }
        return current;
    }

    private static boolean same(ItemStack expected, ItemStack actual) {
        // An empty stack never matches; otherwise item and data components must both agree.
        return !actual.isEmpty()
                && expected.getItem() == actual.getItem() && ItemStacks.sameItemAndData(expected, actual);
    }
}
