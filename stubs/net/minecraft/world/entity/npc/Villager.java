// Stand-in for Minecraft: net.minecraft.world.entity.npc.Villager, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.npc;

public class Villager {}
