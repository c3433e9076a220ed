// Stand-in for Minecraft: net.minecraft.core.component.DataComponentType, which no registry serves. Only what the mod calls.
package net.minecraft.core.component;

public class DataComponentType<T> {}
