// Stand-in for Minecraft: net.minecraft.world.entity.npc.villager.Villager, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.npc.villager;

public class Villager {}
