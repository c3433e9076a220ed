package com.selnera.api.registry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * A minimal, mutable registry for things that already carry their own name. It keeps them in a
 * fixed order and gives the value for a name and the name for a value.
 *
 * <p>The lookup tables are copy-on-write behind a short lock on the mutation side, so reads never
 * lock.
 */
public final class NamedRegistry<T> {

    /**
     * Used in error messages so a duplicate or unknown name says what sort of thing it was.
     */
    private final String kind;
    private final Function<T, String> nameOf;
    /**
     * Both tables are swapped as whole immutable references, so a reader sees either the old pair
     * or the new pair, never a half-built one.
     */
    private volatile Map<String, T> byName = Map.of();
    private volatile List<T> values = List.of();

    public NamedRegistry(String kind, Function<T, String> nameOf) {
        this.kind = kind;
        this.nameOf = nameOf;
    }

    /**
     * A registry filled in definition order. Values added later go on the end.
     */
    @SafeVarargs
    public static <T> NamedRegistry<T> of(String kind, Function<T, String> nameOf, T... values) {
        NamedRegistry<T> registry = new NamedRegistry<>(kind, nameOf);
        for (T value : values) registry.register(value);
        return registry;
    }

    /**
     * Take in one more value under its own name. Returns the value, so this can wrap an expression.
     *
     * <p>A name can be taken only once; registering it twice throws. Each registration replaces the
     * tables as whole references behind the lock, so reads do not need it.
     */
    public synchronized <V extends T> V register(V value) {
        // A null name is rejected before any table changes, so a failed registration leaves the
        // registry as it was.
        final String name = Objects.requireNonNull(this.nameOf.apply(value), "name");

        if (this.byName.containsKey(name)) {
            throw new IllegalStateException("The " + this.kind + " '" + name + "' is registered twice");
        }

        // Copying into a LinkedHashMap keeps registration order, which values() and names() both
        // rely on.
        Map<String, T> next = new LinkedHashMap<>(this.byName);
        next.put(name, value);

        this.byName = Collections.unmodifiableMap(next);
        // Values are rebuilt from the same map, so their order matches names() one for one.
        this.values = List.copyOf(next.values());

        return value;
    }

    /** Whatever is named this, or null — and a name that was never given is not an error. */
    public T get(String name) {
        // A null name gives null rather than throwing, as Map.of() would throw on a null key.
        return name == null ? null : this.byName.get(name);
    }

    /** The name a value is known by. */
    public String name(T value) {
        return this.nameOf.apply(value);
    }

    public boolean contains(String name) {
        return name != null && this.byName.containsKey(name);
    }

    /** Everything, in the order it was registered. */
    public List<T> values() {
        return this.values;
    }

    /** The names, in the same order {@link #values} lists them. */
    public Collection<String> names() {
        // The key set of an unmodifiable map, so callers cannot remove names through it.
        return this.byName.keySet();
    }

    public int size() {
        return this.values.size();
    }

    /**
     * Reading by plain string is a full resolution: a name that is not registered is an error
     * naming the kind.
     */
    public Codec<T> codec() {
        // Writing uses nameOf directly, so encoding a value that was never registered still yields
        // its name; only decoding checks membership.
        return Codec.STRING.comapFlatMap(name -> {
            T value = get(name);
            return value != null
                    ? DataResult.success(value)
                    : DataResult.error(() -> "Unknown " + this.kind + ": " + name);
        }, this.nameOf);
    }
}
