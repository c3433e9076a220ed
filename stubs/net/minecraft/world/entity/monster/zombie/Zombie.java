// Stand-in for Minecraft: net.minecraft.world.entity.monster.zombie.Zombie, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.monster.zombie;

public class Zombie {}
