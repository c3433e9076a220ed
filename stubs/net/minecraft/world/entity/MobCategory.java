// Stand-in for Minecraft: net.minecraft.world.entity.MobCategory, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public class MobCategory {}
