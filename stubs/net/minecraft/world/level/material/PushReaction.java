// Stand-in for Minecraft: net.minecraft.world.level.material.PushReaction, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.material;

public class PushReaction {}
