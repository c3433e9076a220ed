package com.selnera.inventory.recipes.loader;

import com.selnera.inventory.RecipesCommon;

import dev.golem.core.world.ItemStacks;

import java.util.function.ToIntFunction;

import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Recipe text helpers shared by the parsed-row tables: deterministic row ordering and short descriptions of
 * stacks. A tag stack prints as {@code #id}.
 */
public final class RecipeText {

    private RecipeText() {}

    /** Rows in a deterministic order — ascending {@code order(row)}, a stable sort. */
    public static <R> java.util.List<R> ordered(java.util.List<R> rows, ToIntFunction<R> order) {
        java.util.List<R> sorted = new java.util.ArrayList<>(rows);
        // List.sort is stable, so rows with equal order keep their input order.
        sorted.sort(java.util.Comparator.comparingInt(order));
        return sorted;
    }

    /** Short human-readable form: {@code item x2}, {@code +data}, {@code #c:ingots/iron}, {@code mat:IRON/INGOT}. */
    public static String describe(RecipesCommon.AStack stack) {
        if (stack == null) return "-";
        String what;
        if (stack instanceof RecipesCommon.TagStack tag) what = "#" + tag.tag.location();
        else if (stack instanceof RecipesCommon.MaterialStack material) what = "mat:" + material.material.name + "/" + material.shape;
        else if (stack instanceof RecipesCommon.ComparableStack comparable) {
            what = String.valueOf(BuiltInRegistries.ITEM.getKey(comparable.item));
            java.util.List<net.minecraft.world.item.ItemStack> display = comparable.getDisplayStacks();
            // Adds +data when the first display stack differs from a plain stack of that item and
            // count.
            if (!display.isEmpty() && !ItemStacks.sameItemAndData(display.get(0), new net.minecraft.world.item.ItemStack(comparable.item, display.get(0).getCount()))) what += "+data";
        } else what = stack.getClass().getSimpleName() + ":" + describe(stack.getDisplayStack());
        return what + " x" + stack.stacksize;
    }

    /** {@code minecraft:diamond x2}, plus a {@code data#} hash only when the data differs from a bare stack of that count. */
    public static String describe(net.minecraft.world.item.ItemStack stack) {
        if (stack == null) return "null";
        if (stack.isEmpty()) return "empty";
        String what = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())) + " x" + stack.getCount();
        // The data hash is printed in hex only when the stack's data differs from a fresh stack's.
        if (!ItemStacks.sameItemAndData(stack, new net.minecraft.world.item.ItemStack(stack.getItem(), stack.getCount()))) what += " data#" + Integer.toHexString(ItemStacks.hashItemAndData(stack));
        return what;
    }

    public static String describe(net.minecraft.world.item.ItemStack[] stacks) {
        if (stacks == null) return "null";
        StringBuilder out = new StringBuilder("[");
        // Every entry is followed by a comma, including the last one.
        for (net.minecraft.world.item.ItemStack stack : stacks) out.append(describe(stack)).append(',');
        return out.append(']').toString();
    }
}
