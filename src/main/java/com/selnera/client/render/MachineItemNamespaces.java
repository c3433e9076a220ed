package com.selnera.client.render;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/// Registry of the content namespaces whose machine item render sources are bound.
public final class MachineItemNamespaces {

    /**
     * Insertion-ordered so replays in bind happen in registration order; "hbm" is always first.
     */
    private static final Set<String> NAMESPACES = new LinkedHashSet<>(List.of("hbm"));
    private static Consumer<String> binder;

    private MachineItemNamespaces() {
    }

    /// Registers a content namespace. Duplicate adds are harmless.
    public static synchronized void add(String namespace) {
        // The binder is called only when the namespace is new, so repeats never rebind.
        if (NAMESPACES.add(namespace) && binder != null) {
            binder.accept(namespace);
        }
    }

    public static synchronized boolean contains(String namespace) {
        return NAMESPACES.contains(namespace);
    }

    /// Installs the consumer called for each namespace added later and replays the existing ones to it.
    public static synchronized void bind(Consumer<String> bind) {
        // Replaces any previous binder; passing null detaches it without a replay.
        binder = bind;
        if (bind == null) return;
        // Iterates a snapshot so a binder that adds namespaces does not disturb the loop.
        for (String namespace : new ArrayList<>(NAMESPACES)) bind.accept(namespace);
    }
}
