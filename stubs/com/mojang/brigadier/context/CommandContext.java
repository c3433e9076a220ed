// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.context.CommandContext, which no registry serves. Only what the mod calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

/** A parsed command line: its source, its arguments by name and the command to run. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.command = command;
    }

    public S getSource() { return source; }

    public String getInput() { return input; }

    public Command<S> getCommand() { return command; }

    public CommandContext<S> copyFor(S source) { return new CommandContext<>(source, input, arguments, command); }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (type.isInstance(value) || type.isPrimitive()) return (V) value;
        throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + type);
    }

    public boolean hasArgument(String name) { return arguments.containsKey(name); }
}
