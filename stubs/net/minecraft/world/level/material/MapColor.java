// Stand-in for Minecraft: net.minecraft.world.level.material.MapColor, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.material;

public class MapColor {}
