/*
 * Lets several namespaces ask for the same registry entry under one hbm path and picks one of them
 * to register it. request collects each namespace's priority and register function per registry
 * and path, and returns a shared handle. settle, called once, runs only the winning register
 * function, binds each handle and publishes which namespace owns each path and who asked for it.
 * After settling, resourceId, registryId and isOtherCopy translate between the hbm identifier and
 * each namespace's own copy.
 */
package com.selnera.registration;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

/**
 * Shared registry entries requested by several namespaces under {@code hbm:} paths. At settle the
 * highest-priority request registers the entry; ownership is then queried during
 * serialization/decoding.
 */
public final class Shared {
    private record Request<T>(String namespace, int priority,
                              Function<String, RegistryHandle<T>> register) {}

    private static final class Slot<T> {
        final List<Request<T>> requests = new ArrayList<>();
        final Entry<T> entry;

        Slot(Identifier id) {
            this.entry = new Entry<>(id);
        }
    }

    /**
     * Registry to path to slot, in request order; only touched under the class lock.
     */
    private static final Map<ResourceKey<?>, Map<String, Slot<?>>> SLOTS = new LinkedHashMap<>();
    /**
     * Empty until settle swaps in the complete map in one write, so readers see either no owners
     * or all of them.
     */
    private static volatile Map<ResourceKey<?>, Map<String, Owner>> owners = Map.of();
    private static boolean settled;

    private record Owner(String namespace, List<String> requesters) {}

    private Shared() {}

    /**
     * @param priority higher wins, ties go to the alphabetically first namespace; the register
     *     function runs on the winner only
     */
    public static synchronized <T> Entry<T> request(ResourceKey<? extends Registry<?>> registry,
                                                    String path, String namespace, int priority,
                                                    Function<String, RegistryHandle<T>> register) {
        if (settled) {
            throw new IllegalStateException(namespace + " requested shared " + path + " after settling");
        }
        @SuppressWarnings("unchecked")
        Slot<T> slot = (Slot<T>) SLOTS.computeIfAbsent(registry, key -> new LinkedHashMap<>())
                .computeIfAbsent(path, p -> new Slot<>(Identifier.fromNamespaceAndPath("hbm", p)));
        // A namespace may ask for a given path only once per registry, and every asker gets the
        // same handle.
        if (slot.requests.stream().anyMatch(request -> request.namespace().equals(namespace))) {
            throw new IllegalStateException(namespace + " requested shared " + registry.identifier()
                    + " " + path + " twice");
        }
        slot.requests.add(new Request<>(namespace, priority, register));
        return slot.entry;
    }

    public static synchronized void settle() {
        if (settled) throw new IllegalStateException("shared registry entries settled twice");
        // Set before the walk, so requests made from inside a register function are rejected.
        settled = true;
        Map<ResourceKey<?>, Map<String, Owner>> settledOwners = new HashMap<>();
        SLOTS.forEach((registry, slots) -> slots.forEach((path, slot) ->
                settle(registry, path, slot, settledOwners)));
        owners = settledOwners;
    }

    private static <T> void settle(ResourceKey<?> registry, String path, Slot<T> slot,
                                   Map<ResourceKey<?>, Map<String, Owner>> settledOwners) {
        // Negating the priority lets min pick the highest, with ties going to the alphabetically
        // first namespace; e.g. x at 5, a at 5 and c at 9 pick c, and without c pick a. Each slot
        // is created together with its first request, so orElseThrow does not fire.
        Request<T> winner = slot.requests.stream()
                .min(Comparator.<Request<T>>comparingInt(r -> -r.priority())
                        .thenComparing(Request::namespace))
                .orElseThrow();
        // Only the winner's register function runs, and it receives the winner's own namespace.
        slot.entry.bind(winner.register().apply(winner.namespace()));
        settledOwners.computeIfAbsent(registry, key -> new HashMap<>())
                .put(path, new Owner(winner.namespace(), slot.requests.stream().map(Request::namespace).toList()));
    }

    /** The identifier serialization writes for an {@code hbm:} stand-in. */
    public static Identifier resourceId(ResourceKey<?> registry, Identifier id) {
        Owner owner = owner(registry, id);
        // e.g. hbm:steel owned by x becomes x:steel; non-hbm ids and paths with no owner pass
        // through unchanged.
        return owner == null ? id : Identifier.fromNamespaceAndPath(owner.namespace(), id.getPath());
    }

    /** The inverse: the owner's own copy resolves to the entry under {@code hbm:}. */
    public static @Nullable Identifier registryId(ResourceKey<?> registry, Identifier resourceId) {
        Owner owner = path(registry, resourceId.getPath());
        // Only the owner's namespace maps back, e.g. x:steel gives hbm:steel while y:steel gives
        // null.
        return owner != null && owner.namespace().equals(resourceId.getNamespace())
                ? Identifier.fromNamespaceAndPath("hbm", resourceId.getPath()) : null;
    }

    public static boolean isOtherCopy(ResourceKey<?> registry, Identifier resourceId) {
        Owner owner = path(registry, resourceId.getPath());
        // True for a namespace that asked for the path but lost to another, e.g. y:steel when x
        // owns steel; false for the owner and for namespaces that never asked.
        return owner != null && !owner.namespace().equals(resourceId.getNamespace())
                && owner.requesters().contains(resourceId.getNamespace());
    }

    private static @Nullable Owner owner(ResourceKey<?> registry, Identifier id) {
        return id.getNamespace().equals("hbm") ? path(registry, id.getPath()) : null;
    }

    private static @Nullable Owner path(ResourceKey<?> registry, String path) {
        Map<String, Owner> paths = owners.get(registry);
        return paths == null ? null : paths.get(path);
    }

    /** The handle returned by a request: its id is readable at once, its value after settling. */
    public static final class Entry<T> implements RegistryHandle<T> {
        private final Identifier id;
        /**
         * Set once by settle to the handle the winning register function returned.
         */
        private @Nullable RegistryHandle<T> delegate;

        private Entry(Identifier id) {
            this.id = id;
        }

        private void bind(RegistryHandle<T> registered) {
            delegate = registered;
        }

        @Override
        public Identifier id() {
            return id;
        }

        @Override
        public T get() {
            if (delegate == null) {
                throw new IllegalStateException("shared " + id + " is not settled");
            }
            return delegate.get();
        }
    }
}
