// Stand-in for Minecraft: net.minecraft.resources.ResourceLocation, which no registry serves. Only what the mod calls.
package net.minecraft.resources;

public class ResourceLocation {}
