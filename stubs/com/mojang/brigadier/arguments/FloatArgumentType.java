// Stand-in for Minecraft's Mojang libraries: com.mojang.brigadier.arguments.FloatArgumentType, which no registry serves. Only what the mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A float within bounds. */
public class FloatArgumentType implements ArgumentType<Float> {
    private final float minimum;
    private final float maximum;

    private FloatArgumentType(float minimum, float maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static FloatArgumentType floatArg() { return floatArg(-Float.MAX_VALUE); }

    public static FloatArgumentType floatArg(float min) { return floatArg(min, Float.MAX_VALUE); }

    public static FloatArgumentType floatArg(float min, float max) { return new FloatArgumentType(min, max); }

    public static float getFloat(CommandContext<?> context, String name) { return context.getArgument(name, Float.class); }

    public float getMinimum() { return minimum; }

    public float getMaximum() { return maximum; }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        float result = reader.readFloat();
        // This throws one combined range error, while Brigadier throws separate too-low and
        // too-high errors. getExamples keeps the empty default, where Brigadier lists sample
        // floats.
        if (result < minimum || result > maximum) {
            reader.setCursor(start);
            throw CommandSyntaxException.error("Float must be between " + minimum + " and " + maximum + ", found " + result, reader);
        }
        return result;
    }
}
