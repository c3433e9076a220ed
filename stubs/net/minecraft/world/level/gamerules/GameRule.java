// Stand-in for Minecraft: net.minecraft.world.level.gamerules.GameRule, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String id, T defaultValue) {}
