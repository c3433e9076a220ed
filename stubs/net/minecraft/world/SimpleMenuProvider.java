// Stand-in for Minecraft: net.minecraft.world.SimpleMenuProvider, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public class SimpleMenuProvider {}
