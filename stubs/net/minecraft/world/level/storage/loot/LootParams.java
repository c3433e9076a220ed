// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.LootParams, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;

public class LootParams {
    private final ServerLevel level;
    private final Map<ContextKey<?>, Object> params;
    private final float luck;

    public LootParams(ServerLevel level, Map<ContextKey<?>, Object> params, float luck) {
        this.level = level;
        this.params = params;
        this.luck = luck;
    }

    public ServerLevel getLevel() { return level; }

    public float getLuck() { return luck; }

    public boolean hasParameter(ContextKey<?> key) { return params.containsKey(key); }

    @SuppressWarnings("unchecked")
    public <T> T getParameter(ContextKey<T> key) {
        Object value = params.get(key);
        if (value == null) throw new java.util.NoSuchElementException(key.toString());
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getOptionalParameter(ContextKey<T> key) { return (T) params.get(key); }

    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel getLevel() { return level; }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            params.put(key, value);
            return this;
        }

        public <T> Builder withOptionalParameter(ContextKey<T> key, @Nullable T value) {
            if (value == null) params.remove(key);
            else params.put(key, value);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T getParameter(ContextKey<T> key) {
            Object value = params.get(key);
            if (value == null) throw new java.util.NoSuchElementException(key.toString());
            return (T) value;
        }

        @SuppressWarnings("unchecked")
        public <T> @Nullable T getOptionalParameter(ContextKey<T> key) { return (T) params.get(key); }

        public Builder withLuck(float luck) {
            this.luck = luck;
            return this;
        }

        /**
         * Builds the params without checking the keys against any key set. Minecraft's builder
         * creates params only from a key set, rejecting disallowed or absent required keys as
         * create(keys) below does.
         */
        public LootParams create() { return new LootParams(level, Map.copyOf(params), luck); }

        public LootParams create(net.minecraft.util.context.ContextKeySet keys) {
            for (ContextKey<?> key : params.keySet()) if (!keys.allowed().contains(key)) throw new IllegalArgumentException("Parameter not allowed: " + key);
            for (ContextKey<?> key : keys.required()) if (!params.containsKey(key)) throw new IllegalArgumentException("Missing required parameter: " + key);
            return create();
        }
    }
}
