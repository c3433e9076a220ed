// Stand-in for Minecraft: net.minecraft.core.HolderSet, which no registry serves. Only what the mod calls.
package net.minecraft.core;

public class HolderSet<T> {}
