// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.Typed, which no registry serves. Only what the mod calls.
package com.mojang.datafixers;

import com.mojang.datafixers.types.Type;
import com.mojang.serialization.Dynamic;
import java.util.function.Function;

/** A saved value with its type. */
public final class Typed<A> {
    private final Type<A> type;
    private final Dynamic<?> value;

    public Typed(Type<A> type, Dynamic<?> value) {
        this.type = type;
        this.value = value;
    }

    public Type<A> getType() { return type; }

    public Dynamic<?> write() { return value; }

    public <FT> FT get(OpticFinder<FT> finder) { return finder.get(this); }

    public <FT> Typed<A> set(OpticFinder<FT> finder, FT part) { return finder.set(this, part); }

    public <FT> Typed<A> update(OpticFinder<FT> finder, Function<FT, FT> function) { return finder.update(this, function); }
}
