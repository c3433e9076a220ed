// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.tree.ArgumentCommandNode, which no registry serves. Only what the mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.function.Predicate;

/** A node reading a named argument of a type. */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> customSuggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement, SuggestionProvider<S> customSuggestions) {
        super(command, requirement);
        this.name = name;
        this.type = type;
        this.customSuggestions = customSuggestions;
    }

    public ArgumentType<T> getType() { return type; }

    public SuggestionProvider<S> getCustomSuggestions() { return customSuggestions; }

    @Override public String getName() { return name; }

    /**
     * Returns the parsed value, unlike Brigadier, which returns nothing and records the argument
     * and its range in the context builder.
     */
    @Override public Object parse(StringReader reader, S source) throws CommandSyntaxException { return type.parse(reader, source); }
}
