// Stand-in for Minecraft: net.minecraft.world.entity.monster.Monster, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.monster;

public class Monster {}
