// Stand-in for Minecraft: net.minecraft.server.packs.PackResources, which no registry serves. Only what the mod calls.
package net.minecraft.server.packs;

public class PackResources {}
