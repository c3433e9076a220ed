package com.selnera.inventory.recipes.loader;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import dev.golem.core.hook.Hook;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Codec helpers for the fluid recipe registries. */
public final class FluidRecipeCodecs {

    private FluidRecipeCodecs() {}

    /** The "no fluid" stack, NONE x0. Fresh each call. */
    public static FluidStack none() {
        return new FluidStack(Fluids.NONE, 0);
    }

    /** An optional fluid stack field that reads as NONE x0 when absent; NONE or null stacks are not written. */
    public static MapCodec<FluidStack> optionalStack(String field) {
        return GenericRecipeCodec.FLUID_STACK.optionalFieldOf(field)
                .xmap(stack -> stack.orElseGet(FluidRecipeCodecs::none),
                        stack -> stack != null && stack.type != Fluids.NONE ? Optional.of(stack) : Optional.empty());
    }

    /** Runs a validity check on every decoded and encoded value. */
    public static <R> MapCodec<R> checked(MapCodec<R> codec, Function<R, DataResult<R>> check) {
        return codec.flatXmap(check, check);
    }

    /** A fluid stack list that must be exactly {@code size} long. */
    public static Codec<List<FluidStack>> stacks(int size) {
        // The copy makes the decoded list immutable; encoding writes the list unchanged, so its
        // length is not checked then.
        return GenericRecipeCodec.FLUID_STACK.listOf().comapFlatMap(list -> list.size() == size
                ? DataResult.success(List.copyOf(list))
                : DataResult.error(() -> "expected " + size + " fluid stacks, got " + list.size()), list -> list);
    }

    /** How many mB of a fluid an item is worth, rounded down by magnitude, or -1 when {@code energyPerBucket} is not
     *  positive. */
    public static int solidFuelAmount(long energyPerItem, double factor, long energyPerBucket) {
        if(energyPerBucket <= 0L) return -1;
        // E.g. 500 per item, factor 1.0, 100 per bucket gives 5000 mB, then 5000 - 5000 % 100
        // leaves 5000; 12345 would become 12000. A result past the int range wraps when cast.
        int mB = (int) (energyPerItem * 1000L * factor / energyPerBucket);
        // Round the number down to make it pretty.
        if(mB > 10000) mB -= mB % 1000;
        else if(mB > 1000) mB -= mB % 100;
        else if(mB > 100) mB -= mB % 10;
        return mB;
    }

    /** Indexes a table's rows by fluid type, rebuilt whenever the table changes. */
    public static final class ByFluid<R, V> {
        public final DataRecipeTable<R> table;
        private final Function<R, FluidType> key;
        private final Function<R, V> value;
        private volatile Map<FluidType, V> index;
        /** Fired after each reindex. */
        public final Hook<Runnable> changed = Hook.notifying();

        public ByFluid(String name, Supplier<MapCodec<R>> codec, Function<R, FluidType> key,
                       Function<R, V> value) {
            this.table = new DataRecipeTable<>(name, codec);
            this.key = key;
            this.value = value;
            this.table.changed.register(this::reindex);
        }

        private void reindex() {
            Map<FluidType, V> next = new LinkedHashMap<>();
            for(R row : this.table.rows()) {
                V v = this.value.apply(row);
                // Rows without a value are left out of the index.
                if(v != null) next.put(this.key.apply(row), v);
            }
            this.index = Collections.unmodifiableMap(next);
            for(Runnable listener : this.changed) listener.run();
        }

        public Map<FluidType, V> all() {
            Map<FluidType, V> current = this.index;
            if(current == null) {
                // Loading the table can fire reindex through the change hook, so the index is
                // checked again before reindexing here.
                this.table.rows();      // loads the table if it has not been loaded yet
                if(this.index == null) this.reindex();
                current = this.index;
            }
            return current;
        }

        /** The value keyed by this fluid type, or null. */
        public V get(FluidType input) {
            // A null fluid gives null before the map is read, so the index never has to be built
            // for it.
            return input == null ? null : this.all().get(input);
        }
    }
}
