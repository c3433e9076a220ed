// Stand-in for Minecraft: net.minecraft.nbt.visitors.FieldSelector, which no registry serves. Only what the mod calls.
package net.minecraft.nbt.visitors;

import java.util.List;
import net.minecraft.nbt.TagType;

/** A field to collect: the compounds leading to it, its type and its name. */
public record FieldSelector(List<String> path, TagType<?> type, String name) {
    public FieldSelector(TagType<?> type, String name) { this(List.of(), type, name); }

    public FieldSelector(String parent, TagType<?> type, String name) { this(List.of(parent), type, name); }

    public FieldSelector(String grandparent, String parent, TagType<?> type, String name) { this(List.of(grandparent, parent), type, name); }
}
