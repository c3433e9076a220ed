// Stand-in for Minecraft: net.minecraft.world.level.gamerules.GameRules, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.gamerules;

public class GameRules {}
