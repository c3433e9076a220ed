// Stand-in for Minecraft: net.minecraft.world.level.storage.SavedDataStorage, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage;

public class SavedDataStorage {}
