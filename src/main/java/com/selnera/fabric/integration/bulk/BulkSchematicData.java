/*
 * Stores bulk tags by position and builds a block's snapshot from them. Without a block entity the
 * stored tag is returned as is, possibly null. Otherwise it returns the block entity's full save
 * data, with the stored tag applied through BulkSnapshot.relativeData when it has an hbm_bulk
 * entry.
 */
package com.selnera.fabric.integration.bulk;

import com.selnera.world.bulk.BulkSnapshot;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public interface BulkSchematicData {
    void hbm$bulkTag(BlockPos pos, CompoundTag tag);

    @Nullable
    CompoundTag hbm$bulkTag(BlockPos pos);

    default @Nullable CompoundTag hbm$bulkSnapshot(Level level, BlockPos pos, @Nullable BlockEntity be) {
        CompoundTag stored = hbm$bulkTag(pos);
        if (be == null) return stored;

        CompoundTag current = be.saveWithFullMetadata(level.registryAccess());
        if (stored != null && stored.contains("hbm_bulk")) BulkSnapshot.relativeData(current, pos, stored);

        return current;
    }
}
