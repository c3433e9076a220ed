// Stand-in for Minecraft: net.minecraft.world.entity.monster.Ghast, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.monster;

public class Ghast {}
