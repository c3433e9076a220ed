// Stand-in for Minecraft: net.minecraft.util.TriState, which no registry serves. Only what the mod calls.
package net.minecraft.util;

public class TriState {}
