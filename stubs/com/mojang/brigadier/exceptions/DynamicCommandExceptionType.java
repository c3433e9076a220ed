// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.exceptions.DynamicCommandExceptionType, which no registry serves. Only what the mod calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;
import java.util.function.Function;

/** A kind of command failure whose message names a value. */
public class DynamicCommandExceptionType {
    private final Function<Object, Message> function;

    public DynamicCommandExceptionType(Function<Object, Message> function) { this.function = function; }

    public CommandSyntaxException create(Object arg) { return new CommandSyntaxException(function.apply(arg)); }

    public CommandSyntaxException createWithContext(StringReader reader, Object arg) { return new CommandSyntaxException(function.apply(arg), reader.getString(), reader.getCursor()); }
}
