// Stand-in for Minecraft: net.minecraft.world.entity.EntitySpawnReason, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public class EntitySpawnReason {}
