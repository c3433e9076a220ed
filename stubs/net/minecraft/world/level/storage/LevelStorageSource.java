// Stand-in for Minecraft: net.minecraft.world.level.storage.LevelStorageSource, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage;

public class LevelStorageSource {
    public static class LevelStorageAccess {}
}
