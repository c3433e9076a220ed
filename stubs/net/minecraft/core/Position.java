// Stand-in for Minecraft: net.minecraft.core.Position, which no registry serves. Only what the mod calls.
package net.minecraft.core;

public class Position {}
