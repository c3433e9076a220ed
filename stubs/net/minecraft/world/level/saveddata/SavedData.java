// Stand-in for Minecraft: net.minecraft.world.level.saveddata.SavedData, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.saveddata;

public class SavedData {
    public static class Factory {}
}
