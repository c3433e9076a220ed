// Stand-in for Minecraft: net.minecraft.world.level.saveddata.SavedDataType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.saveddata;

public class SavedDataType<T> {}
