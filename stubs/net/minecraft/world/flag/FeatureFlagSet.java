// Stand-in for Minecraft: net.minecraft.world.flag.FeatureFlagSet, which no registry serves. Only what the mod calls.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private final long mask;

    FeatureFlagSet(long mask) { this.mask = mask; }

    public boolean isSubsetOf(FeatureFlagSet other) { return (mask & ~other.mask) == 0; }

    public FeatureFlagSet join(FeatureFlagSet other) { return new FeatureFlagSet(mask | other.mask); }

    @Override
    public boolean equals(Object o) { return o instanceof FeatureFlagSet other && other.mask == mask; }

    @Override
    public int hashCode() { return Long.hashCode(mask); }
}
