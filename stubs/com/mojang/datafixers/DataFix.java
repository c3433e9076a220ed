// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.DataFix, which no registry serves. Only what the mod calls.
package com.mojang.datafixers;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.Type;
import java.util.function.Function;

/** One upgrade step of saved data, from the schema before its version to its output schema. */
public abstract class DataFix {
    private final Schema outputSchema;
    private final boolean changesType;
    private TypeRewriteRule rule;

    public DataFix(Schema outputSchema, boolean changesType) {
        this.outputSchema = outputSchema;
        this.changesType = changesType;
    }

    protected abstract TypeRewriteRule makeRule();

    public final TypeRewriteRule getRule() {
        if (rule == null) rule = makeRule();
        return rule;
    }

    protected Schema getInputSchema() { return changesType ? outputSchema.getParent() : outputSchema; }

    protected Schema getOutputSchema() { return outputSchema; }

    /** A rule that rewrites every value of the type with the function. */
    protected TypeRewriteRule fixTypeEverywhereTyped(String name, Type<?> type, Function<Typed<?>, Typed<?>> fix) {
        return (reference, value) -> reference.typeName().equals(type.reference().typeName()) ? fix.apply(type.readTyped(value)).write() : value;
    }

    protected TypeRewriteRule fixTypeEverywhereTyped(String name, Type<?> inputType, Type<?> outputType, Function<Typed<?>, Typed<?>> fix) {
        return fixTypeEverywhereTyped(name, inputType, fix);
    }
}
