// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.client.PhasedEvent (the listener list of its client hooks), which no registry serves. Only what the mod calls.
package dev.golem.core.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Listeners in named phases; a phase ordered before another runs first, the rest in the order they came. */
public final class PhasedEvent<T> {
    public static final String DEFAULT_PHASE = "default";

    private final Map<String, List<T>> phases = new LinkedHashMap<>();

    PhasedEvent() {
        phases.put(DEFAULT_PHASE, new ArrayList<>());
    }

    public synchronized void register(T listener) {
        register(DEFAULT_PHASE, listener);
    }

    public synchronized void register(String phase, T listener) {
        phases.computeIfAbsent(phase, p -> new ArrayList<>()).add(listener);
    }

    /** Makes {@code first} run before {@code second}. */
    public synchronized void addPhaseOrdering(String first, String second) {
        List<String> order = new ArrayList<>(phases.keySet());
        if (!order.contains(first)) order.add(first);
        if (!order.contains(second)) order.add(second);
        if (order.indexOf(first) > order.indexOf(second)) {
            order.remove(first);
            order.add(order.indexOf(second), first);
        }
        Map<String, List<T>> reordered = new LinkedHashMap<>();
        for (String phase : order) reordered.put(phase, phases.getOrDefault(phase, new ArrayList<>()));
        phases.clear();
        phases.putAll(reordered);
    }

    /** The listeners in the order they run. */
    public synchronized List<T> listeners() {
        List<T> all = new ArrayList<>();
        phases.values().forEach(all::addAll);
        return all;
    }
}
