// Stand-in for Minecraft: net.minecraft.core.component.DataComponentExactPredicate, which no registry serves. Only what the mod calls.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** Components that must be present with exactly these values. */
public final class DataComponentExactPredicate implements Predicate<DataComponentGetter> {
    public static final DataComponentExactPredicate EMPTY = new DataComponentExactPredicate(List.of());
    /**
     * Decoding goes through the patch codec, so "!name" removal keys are accepted and then
     * dropped, because only split().added() becomes expectations. The game's codec reads a plain
     * map of component id to value, where such a key is not a known id.
     */
    public static final Codec<DataComponentExactPredicate> CODEC = DataComponentPatch.CODEC.xmap(
            patch -> {
                List<TypedDataComponent<?>> expected = new ArrayList<>();
                patch.split().added().forEach(expected::add);
                return new DataComponentExactPredicate(expected);
            },
            DataComponentExactPredicate::asPatch);

    private final List<TypedDataComponent<?>> expectedComponents;

    private DataComponentExactPredicate(List<TypedDataComponent<?>> expectedComponents) { this.expectedComponents = List.copyOf(expectedComponents); }

    public static DataComponentExactPredicate allOf(DataComponentMap map) {
        List<TypedDataComponent<?>> expected = new ArrayList<>();
        map.forEach(expected::add);
        return new DataComponentExactPredicate(expected);
    }

    public static Builder builder() { return new Builder(); }

    @Override
    public boolean test(DataComponentGetter components) {
        for (TypedDataComponent<?> expected : expectedComponents) if (!Objects.equals(components.get(expected.type()), expected.value())) return false;
        return true;
    }

    public boolean alwaysMatches() { return expectedComponents.isEmpty(); }

    public DataComponentPatch asPatch() {
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        for (TypedDataComponent<?> component : expectedComponents) builder.set(component);
        return builder.build();
    }

    @Override
    public boolean equals(Object o) { return o instanceof DataComponentExactPredicate p && expectedComponents.equals(p.expectedComponents); }

    @Override
    public int hashCode() { return expectedComponents.hashCode(); }

    /** Collects expected components. */
    public static class Builder {
        private final List<TypedDataComponent<?>> expected = new ArrayList<>();

        public <T> Builder expect(DataComponentType<? super T> type, T value) {
            expected.add(TypedDataComponent.of(type, value));
            return this;
        }

        public DataComponentExactPredicate build() { return new DataComponentExactPredicate(expected); }
    }
}
