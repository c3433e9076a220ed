// Stand-in for Minecraft: net.minecraft.util.StaticCache2D, which no registry serves. Only what the mod calls.
package net.minecraft.util;

public class StaticCache2D<T> {}
