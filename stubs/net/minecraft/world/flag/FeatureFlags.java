// Stand-in for Minecraft: net.minecraft.world.flag.FeatureFlags, which no registry serves. Only what the mod calls.
package net.minecraft.world.flag;

public class FeatureFlags {}
