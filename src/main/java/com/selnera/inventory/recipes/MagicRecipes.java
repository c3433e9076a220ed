/*
 * Matches the non-empty stacks of a grid, in order, against data-defined ingredient lists and
 * returns the result of the first recipe that matches. reindex sorts the table rows by order and
 * turns each one into a MagicRecipe that stores its ingredient and result ids as strings. Those
 * ids are looked up in the item registry again at every match. The recipe list is replaced as a
 * whole after each table change.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.loader.DataRecipeTable;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.selnera.inventory.recipes.loader.TableCodecs;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.Ids;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class MagicRecipes {

    private MagicRecipes() {}

    public record Row(List<Either<TagKey<Item>, Item>> ingredients, Item result, int order) {}

    /**
     * When order is absent it defaults to Integer.MAX_VALUE, so such rows come after every ordered
     * row.
     */
    public static final MapCodec<Row> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(GenericRecipeCodec.INGREDIENT.listOf().fieldOf("ingredients").forGetter(Row::ingredients), ItemStacks.itemCodec().fieldOf("result").forGetter(Row::result), Codec.INT.optionalFieldOf("order", Integer.MAX_VALUE).forGetter(Row::order)).apply(i, Row::new));
    public static final DataRecipeTable<Row> TABLE = new DataRecipeTable<>("magic", () -> CODEC);
    private static volatile List<MagicRecipe> recipes = List.of();
    static { TABLE.changed.register(MagicRecipes::reindex); }

    public static void declare() {}

    private static void reindex() {
        List<MagicRecipe> next = new ArrayList<>();
        for (Row row : TableCodecs.ordered(TABLE.rows(), Row::order)) {
            // Tags are stored by their location string with isTag true; items are stored by
            // registry id with isTag false.
            Input[] inputs = row.ingredients().stream().map(in -> in.map(tag -> tag(tag.location().toString()), item -> item(String.valueOf(BuiltInRegistries.ITEM.getKey(item))))).toArray(Input[]::new);
            next.add(new MagicRecipe(String.valueOf(BuiltInRegistries.ITEM.getKey(row.result())), inputs));
        }
        // List.copyOf makes the rebuilt list immutable before a single write publishes it to the
        // volatile field.
        recipes = List.copyOf(next);
    }

    public static final class MagicRecipe {
        public final List<Input> in;
        public final String out;

        public MagicRecipe(String out, Input... in) {
            this.out = out;
            // Arrays.asList wraps the varargs array as a fixed-size list.
            this.in = Arrays.asList(in);
        }

        public boolean matches(List<ItemStack> comps) {
            // Checking the size first keeps comps.get(i) below in range; for example, two filled
            // slots never match a three-ingredient recipe.
            if (comps.size() != in.size()) return false;
            for (int i = 0; i < in.size(); i++) if (!in.get(i).matches(comps.get(i))) return false;
            // If every input matches but the result id resolves to air, this recipe reports no
            // match and the search moves on to later recipes.
            return !getResult().isEmpty();
        }

        public ItemStack getResult() {
            Item item = BuiltInRegistries.ITEM.getValue(Ids.parse(out));
            return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
        }
    }

    /** The non-empty grid slots must match the recipe input exactly (same size, same order). */
    public static ItemStack getRecipe(List<ItemStack> grid) {
        List<ItemStack> comps = new ArrayList<>();
        // Empty slots are dropped, so only the relative order of the filled slots counts; stacks
        // in slots 0 and 4 become comps [a, b].
        for (ItemStack stack : grid) if (!stack.isEmpty()) comps.add(stack);
        for (MagicRecipe recipe : getRecipes()) if (recipe.matches(comps)) return recipe.getResult();
        return ItemStack.EMPTY;
    }

    public static List<MagicRecipe> getRecipes() {
        // While no recipes are cached, TABLE.rows() is called and its value discarded before the
        // field is read.
        if (recipes.isEmpty()) TABLE.rows();
        return recipes;
    }

    public static Input item(String id) { return new Input(id, false); }
    public static Input tag(String id) { return new Input(id, true); }

    public record Input(String id, boolean isTag) {

        public boolean matches(ItemStack stack) {
            // The tag key is rebuilt from the stored string on every call.
            if (isTag) return stack.is(TagKey.create(Registries.ITEM, Ids.parse(id)));
            Item item = BuiltInRegistries.ITEM.getValue(Ids.parse(id));
            // An item id that resolves to air never matches, even against an air stack.
            return item != Items.AIR && stack.is(item);
        }
    }
}
