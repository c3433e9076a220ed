// Stand-in for Minecraft: net.minecraft.advancements.predicates.DataComponentMatchers, which no registry serves. Only what the mod calls.
package net.minecraft.advancements.predicates;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.component.DataComponentExactPredicate;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.predicates.DataComponentPredicate;
import net.minecraft.core.registries.BuiltInRegistries;

/** Components a stack must have exactly, and component predicates it must pass. */
public record DataComponentMatchers(DataComponentExactPredicate exact, Map<DataComponentPredicate.Type<?>, DataComponentPredicate> partial)
        implements Predicate<DataComponentGetter> {
    public static final DataComponentMatchers ANY = new DataComponentMatchers(DataComponentExactPredicate.EMPTY, Map.of());
    /** The predicates by their kind's registered name, each written with its kind's codec. */
    public static final Codec<Map<DataComponentPredicate.Type<?>, DataComponentPredicate>> PREDICATES_CODEC = new Codec<>() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override public <T> DataResult<T> encode(Map<DataComponentPredicate.Type<?>, DataComponentPredicate> input, DynamicOps<T> ops, T prefix) {
            var builder = ops.mapBuilder();
            for (Map.Entry<DataComponentPredicate.Type<?>, DataComponentPredicate> e : input.entrySet()) {
                var id = BuiltInRegistries.DATA_COMPONENT_PREDICATE_TYPE.getKey(e.getKey());
                if (id == null) return DataResult.error(() -> "Unregistered predicate type: " + e.getKey());
                builder.add(id.toString(), ((Codec) e.getKey().codec()).encodeStart(ops, e.getValue()));
            }
            return builder.build(prefix);
        }

        @Override public <T> DataResult<Pair<Map<DataComponentPredicate.Type<?>, DataComponentPredicate>, T>> decode(DynamicOps<T> ops, T input) {
            return Codec.unboundedMap(BuiltInRegistries.DATA_COMPONENT_PREDICATE_TYPE.byNameCodec(), Codec.PASSTHROUGH).parse(ops, input).flatMap(raw -> {
                Map<DataComponentPredicate.Type<?>, DataComponentPredicate> out = new LinkedHashMap<>();
                for (var e : raw.entrySet()) {
                    DataResult<? extends DataComponentPredicate> value = e.getKey().codec().parse(e.getValue());
                    if (value.isError()) return DataResult.error(value.error().orElseThrow()::message);
                    out.put(e.getKey(), value.getOrThrow());
                }
                return DataResult.success(Pair.of(out, ops.empty()));
            });
        }
    };
    public static final MapCodec<DataComponentMatchers> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            DataComponentExactPredicate.CODEC.optionalFieldOf("components", DataComponentExactPredicate.EMPTY).forGetter(DataComponentMatchers::exact),
            PREDICATES_CODEC.optionalFieldOf("predicates", Map.of()).forGetter(DataComponentMatchers::partial)).apply(i, DataComponentMatchers::new));

    @Override
    public boolean test(DataComponentGetter components) {
        if (!exact.test(components)) return false;
        for (DataComponentPredicate predicate : partial.values()) if (!predicate.matches(components)) return false;
        return true;
    }

    public boolean isEmpty() { return exact.alwaysMatches() && partial.isEmpty(); }

    /** Collects the parts of matchers. */
    public static class Builder {
        private DataComponentExactPredicate exact = DataComponentExactPredicate.EMPTY;
        private final Map<DataComponentPredicate.Type<?>, DataComponentPredicate> partial = new LinkedHashMap<>();

        private Builder() {}

        public static Builder components() { return new Builder(); }

        public <T extends DataComponentPredicate> Builder partial(DataComponentPredicate.Type<T> type, T predicate) {
            partial.put(type, predicate);
            return this;
        }

        public Builder exact(DataComponentExactPredicate exact) {
            this.exact = exact;
            return this;
        }

        public DataComponentMatchers build() { return new DataComponentMatchers(exact, Map.copyOf(partial)); }
    }
}
