// Stand-in for Minecraft: net.minecraft.world.entity.ai.navigation.GroundPathNavigation, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.ai.navigation;

public class GroundPathNavigation {}
