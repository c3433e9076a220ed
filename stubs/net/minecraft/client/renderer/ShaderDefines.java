// Stand-in for Minecraft: net.minecraft.client.renderer.ShaderDefines, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public record ShaderDefines(Map<String, String> values, Set<String> flags) {
    public static final ShaderDefines EMPTY = new ShaderDefines(Map.of(), Set.of());

    public static Builder builder() {
        return new Builder();
    }

    public ShaderDefines withOverrides(ShaderDefines overrides) {
        if (this.isEmpty()) return overrides;
        if (overrides.isEmpty()) return this;
        Map<String, String> values = new LinkedHashMap<>(this.values);
        values.putAll(overrides.values);
        Set<String> flags = new LinkedHashSet<>(this.flags);
        flags.addAll(overrides.flags);
        // Map.copyOf and Set.copyOf lose the insertion order the linked collections kept, as build
        // does too, unlike Minecraft, whose immutable collections keep that order.
        return new ShaderDefines(Map.copyOf(values), Set.copyOf(flags));
    }

    public boolean isEmpty() {
        return this.values.isEmpty() && this.flags.isEmpty();
    }

    public static final class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();
        private final Set<String> flags = new LinkedHashSet<>();

        public Builder define(String key, String value) {
            this.values.put(key, value);
            return this;
        }

        public Builder define(String key, float value) {
            return this.define(key, String.valueOf(value));
        }

        public Builder define(String key, int value) {
            return this.define(key, String.valueOf(value));
        }

        public Builder define(String flag) {
            this.flags.add(flag);
            return this;
        }

        public ShaderDefines build() {
            return new ShaderDefines(Map.copyOf(this.values), Set.copyOf(this.flags));
        }
    }
}
