// Stand-in for Minecraft: net.minecraft.commands.CommandBuildContext, which no registry serves. Only what the mod calls.
package net.minecraft.commands;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;

/** The registries and enabled features that command arguments are built against. */
public interface CommandBuildContext extends HolderLookup.Provider {
    FeatureFlagSet enabledFeatures();

    static CommandBuildContext simple(HolderLookup.Provider registries, FeatureFlagSet enabledFeatures) {
        return new CommandBuildContext() {
            @Override public FeatureFlagSet enabledFeatures() { return enabledFeatures; }

            @Override public Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() { return registries.listRegistryKeys(); }

            @Override public <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) { return registries.lookup(key); }
        };
    }
}
