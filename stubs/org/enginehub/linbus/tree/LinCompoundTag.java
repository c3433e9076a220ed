// Stand-in for WorldEdit: org.enginehub.linbus.tree.LinCompoundTag, which no registry serves. Only what the mod calls.
package org.enginehub.linbus.tree;

import net.minecraft.nbt.CompoundTag;

/** WorldEdit's own compound tag; the stand-in keeps the host tag it was made from. */
public final class LinCompoundTag {
    private final CompoundTag value;

    public LinCompoundTag(CompoundTag value) {
        this.value = value;
    }

    public CompoundTag value() {
        return value;
    }
}
