// Stand-in for Iris: net.irisshaders.iris.targets.WorldRenderTargets, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.targets;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The named render targets of the world passes, with the draw buffers and passes each is used in. */
public class WorldRenderTargets {
    private final Map<String, Target> targets = new LinkedHashMap<>();

    public void register(String name, int[] drawBuffers, List<Phase> phases) {
        targets.put(name, new Target(name, drawBuffers.clone(), List.copyOf(phases)));
    }

    public Map<String, Target> targets() {
        return Map.copyOf(targets);
    }

    public record Target(String name, int[] drawBuffers, List<Phase> phases) {
    }

    public enum Phase {
        OPAQUE,
        TRANSLUCENT,
        SHADOW
    }
}
