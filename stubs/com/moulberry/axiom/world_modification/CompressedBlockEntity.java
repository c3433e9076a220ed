// Stand-in for Axiom: com.moulberry.axiom.world_modification.CompressedBlockEntity, which no registry serves. Only what the mod calls.
package com.moulberry.axiom.world_modification;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

/** Block entity data kept as compressed NBT. */
public final class CompressedBlockEntity {
    private final byte[] compressed;

    private CompressedBlockEntity(byte[] compressed) {
        this.compressed = compressed;
    }

    /** Compresses the tag, using {@code buffer} as scratch space (it is reset first). */
    public static CompressedBlockEntity compress(CompoundTag tag, ByteArrayOutputStream buffer) {
        buffer.reset();
        try {
            NbtIo.writeCompressed(tag, buffer);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return new CompressedBlockEntity(buffer.toByteArray());
    }

    public CompoundTag decompress() {
        try {
            return NbtIo.readCompressed(new ByteArrayInputStream(compressed), NbtAccounter.unlimitedHeap());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
