// Stand-in for Minecraft: net.minecraft.nbt.StreamTagVisitor, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

/** Takes the tags read from a stream. */
public interface StreamTagVisitor {
    void visitRoot(Tag root);
}
