// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.ParseResults, which no registry serves. Only what the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/** The outcome of parsing a line: the context to run, where reading stopped, the node reached and the error if any. */
public record ParseResults<S>(CommandContext<S> context, StringReader reader, CommandNode<S> node, CommandSyntaxException exception) {
    public CommandContext<S> getContext() { return context; }

    public StringReader getReader() { return reader; }
}
