// Stand-in for Minecraft: net.minecraft.server.packs.resources.Resource, which no registry serves. Only what the mod calls.
package net.minecraft.server.packs.resources;

public class Resource {}
