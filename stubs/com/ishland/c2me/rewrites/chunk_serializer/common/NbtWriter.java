// Stand-in for C2ME: com.ishland.c2me.rewrites.chunk_serializer.common.NbtWriter, which no registry serves. Only what the mod calls.
package com.ishland.c2me.rewrites.chunk_serializer.common;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** Writes the entries of a chunk's NBT compound one at a time. */
public final class NbtWriter {
    private final CompoundTag tag = new CompoundTag();

    public void putElement(String name, Tag element) {
        tag.put(name, element);
    }

    /** What has been written so far. */
    public CompoundTag result() {
        return tag.copy();
    }
}
