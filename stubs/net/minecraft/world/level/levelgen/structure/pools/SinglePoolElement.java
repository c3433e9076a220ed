// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

public class SinglePoolElement {}
