// Stand-in for Minecraft: net.minecraft.world.entity.player.Inventory, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.player;

public class Inventory {}
