// Stand-in for Minecraft: net.minecraft.world.phys.shapes.ArrayVoxelShape, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys.shapes;

public class ArrayVoxelShape {}
