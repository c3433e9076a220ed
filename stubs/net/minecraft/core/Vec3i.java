// Stand-in for Minecraft: net.minecraft.core.Vec3i, which no registry serves. Only what the mod calls.
package net.minecraft.core;

public class Vec3i {}
