// Stand-in for Minecraft: net.minecraft.nbt.CollectionTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

/** A tag holding a sequence of tags (a list or an array). */
public interface CollectionTag extends Tag {
    int size();

    boolean isEmpty();

    Tag get(int index);
}
