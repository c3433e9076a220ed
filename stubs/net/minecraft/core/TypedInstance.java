// Stand-in for Minecraft: net.minecraft.core.TypedInstance, which no registry serves. Only what the mod calls.
package net.minecraft.core;

public class TypedInstance<T> {}
