// Stand-in for Minecraft: net.minecraft.core.Registry, which no registry serves. Only what the mod calls.
package net.minecraft.core;

public class Registry<T> {}
