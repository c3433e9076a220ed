// Stand-in for Minecraft: net.minecraft.world.entity.animal.happyghast.HappyGhast, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.animal.happyghast;

public class HappyGhast {}
