// Stand-in for Minecraft: net.minecraft.tags.FluidTags, which no registry serves. Only what the mod calls.
package net.minecraft.tags;

public class FluidTags {}
