// Stand-in for Minecraft: net.minecraft.server.packs.resources.ResourceManager, which no registry serves. Only what the mod calls.
package net.minecraft.server.packs.resources;

public class ResourceManager {}
