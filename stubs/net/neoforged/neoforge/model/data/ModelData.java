// Stand-in for NeoForge: net.neoforged.neoforge.model.data.ModelData, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.model.data;

import java.util.IdentityHashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** Immutable data a block entity hands to its block model. */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData(Map.of());

    private final Map<ModelProperty<?>, Object> properties;

    private ModelData(Map<ModelProperty<?>, Object> properties) {
        this.properties = properties;
    }

    public static <T> ModelData of(ModelProperty<T> property, T value) {
        return builder().with(property, value).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(ModelProperty<T> property) {
        return (T) properties.get(property);
    }

    public boolean has(ModelProperty<?> property) {
        return properties.containsKey(property);
    }

    public static final class Builder {
        private final Map<ModelProperty<?>, Object> properties = new IdentityHashMap<>();

        private Builder() {}

        /**
         * This stub stores any value without checking it, unlike NeoForge, whose builder rejects a
         * value that fails the property's predicate.
         */
        public <T> Builder with(ModelProperty<T> property, T value) {
            properties.put(property, value);
            return this;
        }

        public ModelData build() {
            return new ModelData(new IdentityHashMap<>(properties));
        }
    }
}
