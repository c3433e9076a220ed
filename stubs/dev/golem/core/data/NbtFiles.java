// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.NbtFiles, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** Reads of stored nbt, such as structure files, the same across host versions. */
public final class NbtFiles {

    private NbtFiles() {}

    /** The list under {@code key}, empty when there is none. */
    public static ListTag list(CompoundTag tag, String key) { return tag.getListOrEmpty(key); }

    /** The string at {@code index}, empty when there is none. */
    public static String stringAt(ListTag list, int index) { return list.getStringOr(index, ""); }

    public static CompoundTag compoundOrNull(CompoundTag tag, String key) { return tag.getCompound(key).orElse(null); }
}
