// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.OpticFinder, which no registry serves. Only what the mod calls.
package com.mojang.datafixers;

import java.util.function.Function;

/** Finds a part of a typed value to read or replace. */
public interface OpticFinder<FT> {
    <A> FT get(Typed<A> typed);

    <A> Typed<A> set(Typed<A> typed, FT value);

    default <A> Typed<A> update(Typed<A> typed, Function<FT, FT> function) { return set(typed, function.apply(get(typed))); }
}
