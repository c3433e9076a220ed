// Stand-in for Iris: net.irisshaders.iris.samplers.PackSamplers, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.samplers;

import java.util.ArrayList;
import java.util.List;

/** The samplers pack programs may declare, registered by name. */
public final class PackSamplers {
    private final List<Entry> entries = new ArrayList<>();

    public void register(SamplerHeapLayout.Type type, String name, boolean optional) {
        entries.removeIf(entry -> entry.name().equals(name));
        entries.add(new Entry(type, name, optional));
    }

    public List<Entry> entries() {
        return List.copyOf(entries);
    }

    public record Entry(SamplerHeapLayout.Type type, String name, boolean optional) {
    }
}
