// Stand-in for WorldEdit: com.sk89q.worldedit.coremc.internal.NBTConverter, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.coremc.internal;

import net.minecraft.nbt.CompoundTag;

import org.enginehub.linbus.tree.LinCompoundTag;

/** Converts between the host's tags and WorldEdit's; each side gets its own copy. */
public final class NBTConverter {
    private NBTConverter() {}

    public static LinCompoundTag fromNative(CompoundTag tag) {
        return new LinCompoundTag(tag.copy());
    }

    public static CompoundTag toNative(LinCompoundTag tag) {
        return tag.value().copy();
    }
}
