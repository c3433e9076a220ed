// Stand-in for Minecraft: net.minecraft.world.damagesource.DamageSources, which no registry serves. Only what the mod calls.
package net.minecraft.world.damagesource;

public class DamageSources {}
