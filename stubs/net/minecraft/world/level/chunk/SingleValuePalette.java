// Stand-in for Minecraft: net.minecraft.world.level.chunk.SingleValuePalette, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

public class SingleValuePalette<T> implements Palette<T> {
    private final T value;

    public SingleValuePalette(T value) { this.value = value; }

    /**
     * Other values give -1 here instead of the resize the game's palette triggers.
     */
    @Override public int idFor(T v) { return v == value ? 0 : -1; }

    @Override
    public T valueFor(int id) {
        if (id != 0) throw new IllegalArgumentException("Missing palette entry for id " + id);
        return value;
    }

    @Override public int getSize() { return 1; }

    @Override public boolean maybeHas(Predicate<T> predicate) { return predicate.test(value); }
}
