// Stand-in for Malilib: fi.dy.masa.malilib.util.data.tag.CompoundData, which no registry serves. Only what the mod calls.
package fi.dy.masa.malilib.util.data.tag;

import net.minecraft.nbt.CompoundTag;

/** Malilib's own compound data, kept here as the vanilla compound it converts to and from. */
public final class CompoundData {
    private final CompoundTag tag;

    public CompoundData() {
        this(new CompoundTag());
    }

    public CompoundData(CompoundTag tag) {
        this.tag = tag.copy();
    }

    /** A copy of the data as a vanilla compound. */
    public CompoundTag toTag() {
        return tag.copy();
    }
}
