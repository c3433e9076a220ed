// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.types.Type, which no registry serves. Only what the mod calls.
package com.mojang.datafixers.types;

import com.mojang.datafixers.DSL;
import com.mojang.datafixers.Typed;
import com.mojang.serialization.Dynamic;
import com.mojang.datafixers.types.templates.TypeTemplate;

/** The type of a kind of saved value, as a schema names it. */
public final class Type<A> {
    private final DSL.TypeReference reference;
    private final TypeTemplate template;

    public Type(DSL.TypeReference reference, TypeTemplate template) {
        this.reference = reference;
        this.template = template;
    }

    public DSL.TypeReference reference() { return reference; }

    public TypeTemplate template() { return template; }

    public Typed<A> readTyped(Dynamic<?> value) { return new Typed<>(this, value); }

    @Override
    public String toString() { return reference.typeName(); }
}
