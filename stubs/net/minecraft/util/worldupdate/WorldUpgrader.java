// Stand-in for Minecraft: net.minecraft.util.worldupdate.WorldUpgrader, which no registry serves. Only what the mod calls.
package net.minecraft.util.worldupdate;

import net.minecraft.world.level.storage.LevelStorageSource;

/** Upgrades a whole world's saved data. */
public class WorldUpgrader {
    private final LevelStorageSource.LevelStorageAccess levelStorage;

    public WorldUpgrader(LevelStorageSource.LevelStorageAccess levelStorage) { this.levelStorage = levelStorage; }
}
