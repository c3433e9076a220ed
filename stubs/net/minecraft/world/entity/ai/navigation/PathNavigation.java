// Stand-in for Minecraft: net.minecraft.world.entity.ai.navigation.PathNavigation, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {}
