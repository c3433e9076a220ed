// Stand-in for Minecraft: net.minecraft.util.worldupdate.RegionStorageUpgrader, which no registry serves. Only what the mod calls.
package net.minecraft.util.worldupdate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.storage.SimpleRegionStorage;

/** Upgrades the chunks of one region folder with the data fixers of its data type. */
public class RegionStorageUpgrader {
    protected final DataFixTypes dataFixType;
    protected final CompoundTag dataFixContextTag;

    protected RegionStorageUpgrader(DataFixTypes dataFixType, CompoundTag dataFixContextTag) {
        this.dataFixType = dataFixType;
        this.dataFixContextTag = dataFixContextTag;
    }

    /** Brings the saved chunk at {@code pos} up to date and writes it back if that changed it; whether it did. */
    protected boolean tryProcessOnePosition(SimpleRegionStorage storage, ChunkPos pos) {
        CompoundTag chunkTag = storage.read(pos).join().orElse(null);
        if (chunkTag == null) return false;
        CompoundTag upgraded = storage.upgradeChunkTag(chunkTag.copy(), -1, dataFixContextTag, -1);
        boolean changed = !upgraded.equals(chunkTag);
        if (changed) storage.write(pos, upgraded).join();
        return changed;
    }

    /** Sets up an upgrader. */
    public static class Builder {
        private DataFixTypes dataFixType;
        private CompoundTag dataFixContextTag;

        public Builder setDataFixType(DataFixTypes dataFixType) {
            this.dataFixType = dataFixType;
            return this;
        }

        public Builder setDataFixContextTag(CompoundTag tag) {
            this.dataFixContextTag = tag;
            return this;
        }

        public RegionStorageUpgrader build() { return new RegionStorageUpgrader(dataFixType, dataFixContextTag); }
    }
}
