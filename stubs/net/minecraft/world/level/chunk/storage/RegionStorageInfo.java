// Stand-in for Minecraft: net.minecraft.world.level.chunk.storage.RegionStorageInfo, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.storage;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record RegionStorageInfo(String level, ResourceKey<Level> dimension, String type) {
    public RegionStorageInfo withTypeSuffix(String suffix) { return new RegionStorageInfo(level, dimension, type + suffix); }
}
