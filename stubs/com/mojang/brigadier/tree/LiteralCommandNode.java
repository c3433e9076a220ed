// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.tree.LiteralCommandNode, which no registry serves. Only what the mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

/** A node matching a fixed word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getLiteral() { return literal; }

    @Override public String getName() { return literal; }

    @Override
    public Object parse(StringReader reader, S source) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead(literal.length()) && reader.getString().startsWith(literal, start)) {
            int end = start + literal.length();
            if (end == reader.getTotalLength() || reader.getString().charAt(end) == ' ') {
                reader.setCursor(end);
                // Records nothing, unlike Brigadier, which adds this node and its matched range to
                // the context builder.
                return null;
            }
        }
        throw CommandSyntaxException.error("Expected literal " + literal, reader);
    }
}
