// Stand-in for Minecraft: net.minecraft.world.entity.MoverType, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER }
