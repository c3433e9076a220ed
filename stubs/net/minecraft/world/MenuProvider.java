// Stand-in for Minecraft: net.minecraft.world.MenuProvider, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public interface MenuProvider {}
