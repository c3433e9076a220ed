// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.DSL, which no registry serves. Only what the mod calls.
package com.mojang.datafixers;

import com.mojang.datafixers.schemas.Schema;
import com.mojang.datafixers.types.templates.TypeTemplate;
import com.mojang.serialization.Dynamic;

/** Builds type templates and finders. */
public interface DSL {
    /** The name of a kind of saved value (a chunk, an entity, …). */
    interface TypeReference {
        String typeName();

        default TypeTemplate in(Schema schema) { return schema.id(typeName()); }
    }

    static TypeTemplate remainder() { return TypeTemplate.REMAINDER; }

    /** Finds the whole untyped remainder of a value. */
    static OpticFinder<Dynamic<?>> remainderFinder() {
        return new OpticFinder<>() {
            @Override public <A> Dynamic<?> get(Typed<A> typed) { return typed.write(); }
            @Override public <A> Typed<A> set(Typed<A> typed, Dynamic<?> value) { return new Typed<>(typed.getType(), value); }
        };
    }
}
