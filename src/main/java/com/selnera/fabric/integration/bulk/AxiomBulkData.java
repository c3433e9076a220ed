/*
 * Applies an Axiom integer matrix to block entity data. Data without an hbm_bulk entry is returned
 * as the same object. Otherwise the decompressed tag goes through BulkSnapshot.transform, with a
 * function that maps a position's x, y and z through the matrix, and the result is compressed
 * again.
 */
package com.selnera.fabric.integration.bulk;

import com.selnera.world.bulk.BulkSnapshot;
import com.moulberry.axiom.utils.IntMatrix;
import com.moulberry.axiom.world_modification.CompressedBlockEntity;

import java.io.ByteArrayOutputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public final class AxiomBulkData {
    public static final short HEADER = -1;

    private AxiomBulkData() {
    }

    public static CompressedBlockEntity transform(CompressedBlockEntity data, IntMatrix matrix) {
        CompoundTag tag = data.decompress();
        if (!tag.contains("hbm_bulk")) return data;

        return CompressedBlockEntity.compress(
                BulkSnapshot.transform(tag, p -> new BlockPos(
                        matrix.transformX(p.getX(), p.getY(), p.getZ()),
                        matrix.transformY(p.getX(), p.getY(), p.getZ()),
                        matrix.transformZ(p.getX(), p.getY(), p.getZ()))),
                new ByteArrayOutputStream());
    }
}
