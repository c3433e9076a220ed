// Stand-in for Minecraft: net.minecraft.client.resources.model.ModelDebugName, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model;

@FunctionalInterface
public interface ModelDebugName {
    String debugName();
}
