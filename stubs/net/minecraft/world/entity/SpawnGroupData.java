// Stand-in for Minecraft: net.minecraft.world.entity.SpawnGroupData, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public interface SpawnGroupData {}
