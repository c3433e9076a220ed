// Stand-in for Minecraft: net.minecraft.util.worldupdate.RegionStorageUpgrader, which no registry serves. Only what the mod calls.
package net.minecraft.util.worldupdate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.datafix.DataFixTypes;

/** Upgrades the chunks of one region folder with the data fixers of its data type. */
public class RegionStorageUpgrader {
    protected final DataFixTypes dataFixType;
    protected final CompoundTag dataFixContextTag;

    protected RegionStorageUpgrader(DataFixTypes dataFixType, CompoundTag dataFixContextTag) {
        this.dataFixType = dataFixType;
        this.dataFixContextTag = dataFixContextTag;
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
