// Stand-in for Minecraft: net.minecraft.world.entity.player.Player, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.player;

public class Player {}
