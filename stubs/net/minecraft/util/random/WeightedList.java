// Stand-in for Minecraft: net.minecraft.util.random.WeightedList, which no registry serves. Only what the mod calls.
package net.minecraft.util.random;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

/** Values drawn at random in proportion to their weights. */
public final class WeightedList<E> {
    private final List<Weighted<E>> items;
    private final int totalWeight;

    private WeightedList(List<Weighted<E>> items) {
        this.items = List.copyOf(items);
        // Weights summing past Integer.MAX_VALUE wrap silently here and may go negative, so
        // getRandom then gives empty. Minecraft throws IllegalArgumentException for such a list.
        this.totalWeight = items.stream().mapToInt(Weighted::weight).sum();
    }

    public static <E> WeightedList<E> of() { return new WeightedList<>(List.of()); }

    public static <E> WeightedList<E> of(E value) { return new WeightedList<>(List.of(new Weighted<>(value, 1))); }

    @SafeVarargs
    public static <E> WeightedList<E> of(Weighted<E>... items) { return new WeightedList<>(List.of(items)); }

    public static <E> WeightedList<E> of(List<Weighted<E>> items) { return new WeightedList<>(items); }

    public static <E> Builder<E> builder() { return new Builder<>(); }

    public static <E> Codec<WeightedList<E>> codec(Codec<E> elementCodec) {
        return Weighted.codec(elementCodec).listOf().xmap(WeightedList::of, WeightedList::unwrap);
    }

    public static <E> Codec<WeightedList<E>> nonEmptyCodec(Codec<E> elementCodec) {
        return codec(elementCodec).validate(list -> list.isEmpty() ? DataResult.error(() -> "Weighted list must contain at least one entry") : DataResult.success(list));
    }

    public boolean isEmpty() { return items.isEmpty(); }

    public List<Weighted<E>> unwrap() { return items; }

    public Optional<E> getRandom(RandomSource random) {
        if (totalWeight <= 0) return Optional.empty();
        int roll = random.nextInt(totalWeight);
        for (Weighted<E> item : items) {
            roll -= item.weight();
            if (roll < 0) return Optional.of(item.value());
        }
        return Optional.empty();
    }

    public E getRandomOrThrow(RandomSource random) { return getRandom(random).orElseThrow(() -> new IllegalStateException("Weighted list has no elements")); }

    public boolean contains(E value) { return items.stream().anyMatch(w -> w.value().equals(value)); }

    /** Collects weighted values. */
    public static class Builder<E> {
        private final List<Weighted<E>> items = new ArrayList<>();

        public Builder<E> add(E value) { return add(value, 1); }

        public Builder<E> add(E value, int weight) {
            items.add(new Weighted<>(value, weight));
            return this;
        }

        public WeightedList<E> build() { return new WeightedList<>(items); }
    }
}
