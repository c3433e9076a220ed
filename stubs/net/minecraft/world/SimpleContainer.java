// Stand-in for Minecraft: net.minecraft.world.SimpleContainer, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public class SimpleContainer {}
