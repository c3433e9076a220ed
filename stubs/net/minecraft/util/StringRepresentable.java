// Stand-in for Minecraft: net.minecraft.util.StringRepresentable, which no registry serves. Only what the mod calls.
package net.minecraft.util;

public interface StringRepresentable {}
