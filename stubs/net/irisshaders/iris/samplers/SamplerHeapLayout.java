// Stand-in for Iris: net.irisshaders.iris.samplers.SamplerHeapLayout, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.samplers;

public class SamplerHeapLayout {
    public static class Type {}
}
