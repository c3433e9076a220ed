// Stand-in for Iris: net.irisshaders.iris.samplers.SamplerHeapLayout, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.samplers;

/** The kinds of sampler slots a pack program has. */
public final class SamplerHeapLayout {
    private SamplerHeapLayout() {
    }

    public enum Type {
        SAMPLER2D
    }
}
