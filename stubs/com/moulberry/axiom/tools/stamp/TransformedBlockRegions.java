// Stand-in for Axiom: com.moulberry.axiom.tools.stamp.TransformedBlockRegions, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.tools.stamp;

import com.moulberry.axiom.utils.IntMatrix;
import com.moulberry.axiom.world_modification.CompressedBlockEntity;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;

/** Stamped blocks under a rotation or mirror. */
public final class TransformedBlockRegions {
    private final Long2ObjectMap<CompressedBlockEntity> blockEntities;
    private final IntMatrix matrix;

    public TransformedBlockRegions(Long2ObjectMap<CompressedBlockEntity> blockEntities, IntMatrix matrix) {
        this.blockEntities = blockEntities;
        this.matrix = matrix;
    }

    /** The block entities at their transformed positions. */
    public Long2ObjectMap<CompressedBlockEntity> getBlockEntities() {
        IntMatrix matrix = this.matrix;
        Long2ObjectMap<CompressedBlockEntity> result = new Long2ObjectOpenHashMap<>();
        for (Long2ObjectMap.Entry<CompressedBlockEntity> entry : blockEntities.long2ObjectEntrySet()) {
            BlockPos pos = BlockPos.of(entry.getLongKey());
            result.put(BlockPos.asLong(matrix.transformX(pos.getX(), pos.getY(), pos.getZ()),
                    matrix.transformY(pos.getX(), pos.getY(), pos.getZ()),
                    matrix.transformZ(pos.getX(), pos.getY(), pos.getZ())), entry.getValue());
        }
        return result;
    }
}
