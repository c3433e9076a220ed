// Stand-in for Minecraft: net.minecraft.world.phys.shapes.BitSetDiscreteVoxelShape, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys.shapes;

public class BitSetDiscreteVoxelShape {}
