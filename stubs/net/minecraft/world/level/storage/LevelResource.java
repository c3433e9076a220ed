// Stand-in for Minecraft: net.minecraft.world.level.storage.LevelResource, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage;

public class LevelResource {}
