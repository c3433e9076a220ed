// Stand-in for Minecraft: net.minecraft.server.packs.resources.ResourceManagerReloadListener, which no registry serves. Only what the mod calls.
package net.minecraft.server.packs.resources;

public class ResourceManagerReloadListener {}
