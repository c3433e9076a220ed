// Stand-in for Axiom: com.moulberry.axiom.clipboard.ClipboardObject, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.clipboard;

import com.moulberry.axiom.utils.IntMatrix;
import com.moulberry.axiom.world_modification.CompressedBlockEntity;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;

/** Something copied to Axiom's clipboard. */
public interface ClipboardObject {
    /** The block entities, keyed by packed position, moved to the positions the matrix gives. */
    static Long2ObjectMap<CompressedBlockEntity> applyMatrixToBlockEntities(Long2ObjectMap<CompressedBlockEntity> blockEntities,
            IntMatrix matrix) {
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
