package com.selnera.inventory.recipes.loader;

import com.selnera.blocks.machine.MachineStirling;
import com.selnera.inventory.RecipesCommon;
import com.selnera.items.ModDataComponents;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.world.ItemStacks;

import java.util.function.ToIntFunction;

import net.minecraft.world.item.Item;

/**
 * Shared codecs and helpers for the parsed-row recipe tables: the ingredient and slot codecs, the
 * {@code requires} list, row ordering and live views.
 */
public final class TableCodecs {
    private static final String TYPE_STIRLING = "hbm:stirling";

    private TableCodecs() {}

    /** The contents of a {@code "hbm:stirling"} ingredient; its {@code type} key selects it in {@link #INGREDIENT}. */
    private record Cog(Item item, boolean hasCog) {}

    private static final MapCodec<Cog> COG = RecordCodecBuilder.mapCodec(i -> i.group(
            ItemStacks.itemCodec().fieldOf("item").forGetter(Cog::item),
            com.mojang.serialization.Codec.BOOL.fieldOf("has_cog").forGetter(Cog::hasCog)
    ).apply(i, Cog::new));

    /**
     * An ingredient stack: a Stirling cog stack when {@code "type"} is {@code "hbm:stirling"}, otherwise
     * whatever the generic stack codec reads.
     */
    public static final com.mojang.serialization.Codec<RecipesCommon.AStack> INGREDIENT = new com.mojang.serialization.Codec<RecipesCommon.AStack>() {
        public <T> com.mojang.serialization.DataResult<com.mojang.datafixers.util.Pair<RecipesCommon.AStack, T>> decode(
                com.mojang.serialization.DynamicOps<T> ops, T input) {
            // A missing or non-string type falls through to the generic stack codec.
            java.util.Optional<String> type = ops.get(input, "type").flatMap(ops::getStringValue).result();
            if (type.isPresent() && type.get().equals(TYPE_STIRLING))
                return COG.codec().decode(ops, input)
                        .map(pair -> pair.mapFirst(cog -> new CogStack(cog.item(), cog.hasCog())));
            return GenericRecipeCodec.STACK.decode(ops, input);
        }

        public <T> com.mojang.serialization.DataResult<T> encode(RecipesCommon.AStack input, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
            if (input instanceof CogStack cog)
                return COG.codec().encode(new Cog(cog.item, cog.hasCog), ops, prefix)
                        .flatMap(encoded -> ops.mergeToMap(encoded, ops.createString("type"), ops.createString(TYPE_STIRLING)));
            return GenericRecipeCodec.STACK.encode(input, ops, prefix);
        }
    };

    /**
     * A standalone ingredient slot: {@code ""} is the empty slot; anything else is a stack. The first branch
     * accepts only the empty string, so any other string falls through to {@link #INGREDIENT}.
     */
    public static final com.mojang.serialization.Codec<java.util.Optional<RecipesCommon.AStack>> SLOT =
            com.mojang.serialization.Codec.either(
                    com.mojang.serialization.Codec.STRING.comapFlatMap(
                            s -> s.isEmpty() ? com.mojang.serialization.DataResult.success(s)
                                    : com.mojang.serialization.DataResult.error(() -> "an empty slot is \"\", not " + s),
                            s -> s),
                    INGREDIENT)
                    .xmap(either -> either.map(s -> java.util.Optional.<RecipesCommon.AStack>empty(), java.util.Optional::of),
                            opt -> opt.<com.mojang.datafixers.util.Either<String, RecipesCommon.AStack>>map(com.mojang.datafixers.util.Either::right)
                                    .orElse(com.mojang.datafixers.util.Either.left("")));

    /** An ingredient matching one item whose cog state equals {@code hasCog}. */
    public static final class CogStack extends RecipesCommon.AStack {
        public final Item item;
        public final boolean hasCog;

        public CogStack(Item item, boolean hasCog) {
            this.item = item;
            this.hasCog = hasCog;
            // Cog stacks always need one item.
            stacksize = 1;
        }

        public boolean matchesRecipe(net.minecraft.world.item.ItemStack stack, boolean ignoreSize) {
            // An item matches only if its cog state equals hasCog, so the same item with the other
            // state does not.
            return !stack.isEmpty() && stack.getItem() == item
                    && MachineStirling.hasCog(stack) == hasCog
                    && (ignoreSize || stack.getCount() >= stacksize);
        }

        public java.util.List<net.minecraft.world.item.ItemStack> getDisplayStacks() {
            net.minecraft.world.item.ItemStack display = new net.minecraft.world.item.ItemStack(item, stacksize);
            // The no-cog display is marked explicitly so it shows as cogless.
            if (!hasCog) ModDataComponents.HAS_COG.set(display, false);
            return java.util.List.of(display);
        }
    }

    /** A row's {@code requires} list of ids. */
    public static final com.mojang.serialization.Codec<java.util.List<String>> REQUIRES =
            com.mojang.serialization.Codec.STRING.listOf();

    /** The highest order value, sorting a row after all others. */
    public static final int LAST = Integer.MAX_VALUE;

    /** Whether a row's {@code requires} list holds. An empty list always holds. */
    public static boolean holds(java.util.List<String> requires) {
        // An empty list short-circuits, so the condition check never runs on it.
        return requires.isEmpty() || RecipeConditions.holds(requires.toArray(String[]::new), "a table row");
    }

    /** Rows in a deterministic order — ascending {@code order(row)}, a stable sort. */
    public static <R> java.util.List<R> ordered(java.util.List<R> rows, ToIntFunction<R> order) {
        java.util.List<R> sorted = new java.util.ArrayList<>(rows);
        sorted.sort(java.util.Comparator.comparingInt(order));
        return sorted;
    }

    /** A live {@link java.util.List} view that reads {@code source} on every access. */
    public static <T> java.util.List<T> view(java.util.function.Supplier<java.util.List<T>> source) {
        return new java.util.AbstractList<T>() {
            // Fetches the source again on each call, so get and size may see different lists if it
            // changes between them.
            private java.util.List<T> copy() { return source.get(); }
            public T get(int at) { return copy().get(at); }
            public int size() { return copy().size(); }
        };
    }

    /** {@link #view} for a {@link java.util.Set}; its iterator does not support removal. */
    public static <T> java.util.Set<T> setView(java.util.function.Supplier<java.util.Set<T>> copy) {
        return new java.util.AbstractSet<T>() {
            // Iteration goes over an unmodifiable wrapper, so remove through the iterator throws.
            public java.util.Iterator<T> iterator() { return java.util.Collections.unmodifiableSet(copy.get()).iterator(); }
            public int size() { return copy.get().size(); }
            public boolean contains(Object member) { return copy.get().contains(member); }
        };
    }

    /** An enum from a json string, tolerant of case ({@code "strips"} → {@code STRIPS}); written back in lower case. */
    public static <E extends Enum<E>> com.mojang.serialization.Codec<E> lowerEnum(Class<E> enumClass) {
        return com.mojang.serialization.Codec.STRING.comapFlatMap(text -> {
            // Upper-casing uses the root locale so the result does not depend on the default
            // locale's case rules.
            try { return com.mojang.serialization.DataResult.success(Enum.valueOf(enumClass, text.toUpperCase(java.util.Locale.ROOT))); }
            catch (IllegalArgumentException unknown) { return com.mojang.serialization.DataResult.error(() -> "unknown " + enumClass.getSimpleName() + " " + text); }
        }, e -> e.name().toLowerCase(java.util.Locale.ROOT));
    }
}
