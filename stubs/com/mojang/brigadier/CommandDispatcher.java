// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.CommandDispatcher, which no registry serves. Only what the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** Holds the command tree; parses command lines against it and runs them. */
public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root;

    public CommandDispatcher() { this(new RootCommandNode<>()); }

    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        // This throws the stored error and then runs the one command. Brigadier's execute also
        // follows redirects and forks and reports results to a result consumer, which this stub
        // lacks.
        if (parse.exception() != null) throw parse.exception();
        return parse.context().getCommand().run(parse.context());
    }

    /** Walks the tree along the line; the deepest node reached with a command wins. */
    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        CommandSyntaxException error = null;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    error = CommandSyntaxException.error("Expected whitespace to end one argument, but found trailing data", reader);
                    break;
                }
                reader.skip();
            }
            CommandNode<S> next = null;
            int start = reader.getCursor();
            // This takes the first usable child that parses and never backtracks. Brigadier tries
            // every usable branch, prefers a matching literal over arguments, and keeps the parse
            // that reads the whole line with the fewest errors.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                reader.setCursor(start);
                try {
                    Object value = child.parse(reader, source);
                    if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) throw CommandSyntaxException.error("Expected whitespace to end one argument, but found trailing data", reader);
                    if (child instanceof ArgumentCommandNode<S, ?>) arguments.put(child.getName(), value);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) {
                if (error == null) error = CommandSyntaxException.error("Unknown or incomplete command", reader);
                break;
            }
            error = null;
            node = next;
        }
        // Brigadier's parse records no error for a node without a command, and its execute throws
        // at that point instead.
        if (error == null && node.getCommand() == null) error = CommandSyntaxException.error("Unknown or incomplete command", reader);
        return new ParseResults<>(new CommandContext<>(source, input, arguments, node.getCommand()), reader, node, error);
    }

    /** Completions for the last word of the line. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.reader().getString();
        // The last space is taken as the start of the word, so a quoted argument that contains
        // spaces gets split. Brigadier starts from where the last parsed node begins.
        int start = input.lastIndexOf(ARGUMENT_SEPARATOR_CHAR) + 1;
        ParseResults<S> parent = parse(input.substring(0, Math.max(0, start - 1)), parse.context().getSource());
        CommandNode<S> node = start == 0 ? root : parent.node();
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(parse.context().getSource())) continue;
            // This match is case-sensitive, whereas Brigadier compares literals in lower case.
            if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().startsWith(builder.getRemaining())) builder.suggest(literal.getLiteral());
            // An argument without a custom provider gives nothing here. Brigadier falls back to
            // the argument type's listSuggestions.
            if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                try {
                    argument.getCustomSuggestions().getSuggestions(parent.context(), builder).join();
                } catch (CommandSyntaxException ignored) {
                    // no completions from this argument
                }
            }
        }
        return builder.buildFuture();
    }
}
