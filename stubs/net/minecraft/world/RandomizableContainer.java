// Stand-in for Minecraft: net.minecraft.world.RandomizableContainer, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public class RandomizableContainer {}
