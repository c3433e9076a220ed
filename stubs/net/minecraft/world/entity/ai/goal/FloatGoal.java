// Stand-in for Minecraft: net.minecraft.world.entity.ai.goal.FloatGoal, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.ai.goal;

public class FloatGoal {}
