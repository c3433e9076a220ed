// Stand-in for Minecraft: net.minecraft.server.packs.resources.ResourceManagerReloadListener, which no registry serves. Only what the mod calls.
package net.minecraft.server.packs.resources;

/** Something that reloads in one go whenever the resources change. */
@FunctionalInterface
public interface ResourceManagerReloadListener {
    void onResourceManagerReload(ResourceManager resourceManager);
}
