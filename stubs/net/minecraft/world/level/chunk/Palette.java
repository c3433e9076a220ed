// Stand-in for Minecraft: net.minecraft.world.level.chunk.Palette, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

public interface Palette<T> {
    /** Index of a value, added if missing; -1 when the palette is full. */
    int idFor(T value);

    T valueFor(int id);

    int getSize();

    boolean maybeHas(Predicate<T> predicate);
}
