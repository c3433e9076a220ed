// Stand-in for Minecraft: net.minecraft.advancements.predicates.StatePropertiesPredicate, which no registry serves. Only what the mod calls.
package net.minecraft.advancements.predicates;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Block state properties that must have a value, or lie in a range of values. */
public record StatePropertiesPredicate(List<PropertyMatcher> properties) {
    private static final Codec<ValueMatcher> VALUE_MATCHER_CODEC = Codec.either(Codec.STRING, RecordCodecBuilder.<RangedMatcher>create(i -> i.group(
            Codec.STRING.optionalFieldOf("min").forGetter(RangedMatcher::minValue),
            Codec.STRING.optionalFieldOf("max").forGetter(RangedMatcher::maxValue)).apply(i, RangedMatcher::new)))
            .xmap(e -> e.map(ExactMatcher::new, r -> r), m -> m instanceof ExactMatcher exact ? Either.left(exact.value()) : Either.right((RangedMatcher) m));
    public static final Codec<StatePropertiesPredicate> CODEC = Codec.unboundedMap(Codec.STRING, VALUE_MATCHER_CODEC).xmap(
            map -> {
                List<PropertyMatcher> out = new ArrayList<>();
                map.forEach((name, matcher) -> out.add(new PropertyMatcher(name, matcher)));
                return new StatePropertiesPredicate(out);
            },
            predicate -> {
                Map<String, ValueMatcher> out = new LinkedHashMap<>();
                predicate.properties.forEach(p -> out.put(p.name(), p.valueMatcher()));
                return out;
            });

    /**
     * Only block states can be tested in this stub; Minecraft's predicate also has a matches
     * method for fluid states.
     */
    public boolean matches(BlockState state) {
        for (PropertyMatcher matcher : properties) if (!matcher.match(state)) return false;
        return true;
    }

    public record PropertyMatcher(String name, ValueMatcher valueMatcher) {
        public boolean match(BlockState state) {
            Property<?> property = state.getBlock().getStateDefinition().getProperty(name);
            return property != null && valueMatcher.match(state, property);
        }
    }

    public interface ValueMatcher {
        <T extends Comparable<T>> boolean match(BlockState state, Property<T> property);
    }

    public record ExactMatcher(String value) implements ValueMatcher {
        @Override
        public <T extends Comparable<T>> boolean match(BlockState state, Property<T> property) {
            Optional<T> expected = property.getValue(value);
            return expected.isPresent() && state.getValue(property).compareTo(expected.get()) == 0;
        }
    }

    public record RangedMatcher(Optional<String> minValue, Optional<String> maxValue) implements ValueMatcher {
        @Override
        public <T extends Comparable<T>> boolean match(BlockState state, Property<T> property) {
            T value = state.getValue(property);
            if (minValue.isPresent()) {
                Optional<T> min = property.getValue(minValue.get());
                if (min.isEmpty() || value.compareTo(min.get()) < 0) return false;
            }
            if (maxValue.isPresent()) {
                Optional<T> max = property.getValue(maxValue.get());
                if (max.isEmpty() || value.compareTo(max.get()) > 0) return false;
            }
            return true;
        }
    }
}
