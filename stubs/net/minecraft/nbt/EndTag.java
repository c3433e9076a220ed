// Stand-in for Minecraft: net.minecraft.nbt.EndTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;

/** The end marker (and the empty value). */
public final class EndTag implements Tag {
    public static final TagType<EndTag> TYPE = new TagType<>(TAG_END, "END");
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {}

    @Override public byte getId() { return TAG_END; }
    @Override public TagType<EndTag> getType() { return TYPE; }
    @Override public EndTag copy() { return this; }
    @Override public void write(DataOutput output) {}
    @Override public int sizeInBytes() { return 8; }
    @Override public String toString() { return "END"; }
}
