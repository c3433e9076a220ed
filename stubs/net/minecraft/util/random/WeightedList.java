// Stand-in for Minecraft: net.minecraft.util.random.WeightedList, which no registry serves. Only what the mod calls.
package net.minecraft.util.random;

public class WeightedList<T> {}
