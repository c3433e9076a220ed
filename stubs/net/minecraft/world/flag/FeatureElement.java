// Stand-in for Minecraft: net.minecraft.world.flag.FeatureElement, which no registry serves. Only what the mod calls.
package net.minecraft.world.flag;

public interface FeatureElement {
    FeatureFlagSet requiredFeatures();

    default boolean isEnabled(FeatureFlagSet enabled) { return requiredFeatures().isSubsetOf(enabled); }
}
