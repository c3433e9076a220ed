// Stand-in for Minecraft: net.minecraft.world.entity.monster.Enemy, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.monster;

public interface Enemy {}
