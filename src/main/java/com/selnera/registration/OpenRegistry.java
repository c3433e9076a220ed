/*
 * Keeps a registry's entries in a fixed order with unique names. add appends to the main list, and
 * addAfter or moveAfter hang an entry off an anchor. The first read through values, index, byIndex
 * or byName builds the order once and closes registration, after which adding or moving throws.
 * Positions in that order back the network codec, and names back the string codec.
 */
package com.selnera.registration;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/**
 * Per-registry order ledger: unique names, entries placed after other entries, and indexed
 * network decode.
 */
public final class OpenRegistry<T> {
    private final String what;
    private final Function<? super T, String> nameOf;

    /**
     * Top-level entries in add order; placedAfter is keyed by anchor identity and holds followers
     * in attach order, and named holds every claimed entry by name.
     */
    private final List<T> declared = new ArrayList<>();
    private final Map<T, List<T>> placedAfter = new IdentityHashMap<>();
    private final Map<String, T> named = new HashMap<>();

    public OpenRegistry(String what, Function<? super T, String> nameOf) {
        this.what = what;
        this.nameOf = nameOf;
    }

    public synchronized <E extends T> E add(E entry) {
        claim(entry);
        declared.add(entry);
        return entry;
    }

    /** {@link #add} immediately after another entry. */
    public synchronized <E extends T> E addAfter(T anchor, E entry) {
        claim(entry);
        placedAfter.computeIfAbsent(anchor, anchor0 -> new ArrayList<>()).add(entry);
        return entry;
    }

    /** Move a declared entry after another; fails once the order has been read. */
    public synchronized void moveAfter(T anchor, T entry) {
        if (order != null) {
            throw new IllegalStateException("registration is closed: " + what + " "
                    + nameOf.apply(entry) + " was moved after the " + what + " order was read");
        }
        // The entry keeps its claimed name; only its place changes.
        if (!declared.remove(entry)) {
            throw new IllegalStateException(nameOf.apply(entry) + " is not a declared " + what);
        }
        placedAfter.computeIfAbsent(anchor, anchor0 -> new ArrayList<>()).add(entry);
    }

    /** Fixed on first read; registration is closed from then on. */
    private volatile @Nullable Order<T> order;

    public List<T> values() {
        return order().values;
    }

    /**
     * Positions are found by object identity, not equals.
     */
    public int index(T entry) {
        Integer index = order().index.get(entry);
        if (index == null) throw new IllegalArgumentException(entry + " is not a registered " + what);
        return index;
    }

    public T byIndex(int index) {
        return order().values.get(index);
    }

    public @Nullable T byName(String name) {
        // Forces the order first, so looking up a name also closes registration and surfaces
        // stranded entries.
        order();
        return named.get(name);
    }

    public T byName(String name, T fallback) {
        T entry = byName(name);
        return entry == null ? fallback : entry;
    }

    public String name(T entry) {
        return nameOf.apply(entry);
    }

    public Codec<T> codec() {
        // Unknown names become a DataResult error rather than an exception.
        return Codec.STRING.comapFlatMap(name -> {
            T entry = byName(name);
            return entry != null ? DataResult.success(entry)
                    : DataResult.error(() -> "unknown " + what + " " + name);
        }, nameOf::apply);
    }

    public StreamCodec<ByteBuf, T> streamCodec() {
        // Writes an entry's position in values as a VarInt, so both ends need the same order to
        // agree.
        return ByteBufCodecs.VAR_INT.map(this::byIndex, this::index);
    }

    private void claim(T entry) {
        if (order != null) {
            throw new IllegalStateException("registration is closed: " + what + " "
                    + nameOf.apply(entry) + " was added after the " + what + " order was read");
        }
        // Names must be unique across add and addAfter, and the first claimant keeps the name.
        T clash = named.putIfAbsent(nameOf.apply(entry), entry);
        if (clash != null) {
            throw new IllegalStateException(what + " name " + nameOf.apply(entry) + " is taken by " + clash);
        }
    }

    private Order<T> order() {
        // Double-checked locking on the volatile field: the unlocked read serves the common case,
        // and the recheck under the lock makes fix run at most once.
        Order<T> fixed = order;
        if (fixed == null) {
            synchronized (this) {
                if ((fixed = order) == null) order = fixed = fix();
            }
        }
        return fixed;
    }

    private Order<T> fix() {
        List<T> values = new ArrayList<>(named.size());
        // Depth-first walk over each declared entry, then its followers and theirs; e.g. add A,
        // add B, addAfter(A, C), addAfter(C, D) give A, C, D, B.
        for (T entry : declared) place(entry, values);
        // A count below named.size means some followers hang off an anchor the walk never reached.
        if (values.size() != named.size()) {
            List<String> stranded = new ArrayList<>();
            for (T entry : named.values()) if (!values.contains(entry)) stranded.add(nameOf.apply(entry));
            throw new IllegalStateException(what + " entries placed after anchors never registered: " + stranded);
        }
        Map<T, Integer> index = new IdentityHashMap<>(values.size());
        for (int i = 0; i < values.size(); i++) index.put(values.get(i), i);
        return new Order<>(List.copyOf(values), index);
    }

    private void place(T entry, List<T> values) {
        values.add(entry);
        for (T addition : placedAfter.getOrDefault(entry, List.of())) place(addition, values);
    }

    private record Order<T>(List<T> values, Map<T, Integer> index) {}
}
