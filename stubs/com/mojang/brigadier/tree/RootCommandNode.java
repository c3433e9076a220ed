// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.tree.RootCommandNode, which no registry serves. Only what the mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

/** The root of a command tree. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true); }

    @Override public String getName() { return ""; }

    @Override public Object parse(StringReader reader, S source) { return null; }
}
