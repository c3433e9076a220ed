// Stand-in for Minecraft: net.minecraft.client.resources.model.ResolvableModel, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model;

import net.minecraft.resources.Identifier;

public interface ResolvableModel {
    void resolveDependencies(Resolver resolver);

    interface Resolver {
        void markDependency(Identifier id);
    }
}
