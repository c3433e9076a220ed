// Stand-in for Minecraft: net.minecraft.util.context.ContextKey, which no registry serves. Only what the mod calls.
package net.minecraft.util.context;

public class ContextKey<T> {}
