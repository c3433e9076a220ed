// Stand-in for Minecraft: net.minecraft.world.level.chunk.PalettedContainer, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.BitStorage;
import net.minecraft.util.SimpleBitStorage;

/**
 * A 16x16x16 (blocks) or 4x4x4 (biomes) grid of values stored as palette indices in a bit
 * storage. A container holding one value uses a {@link SingleValuePalette}.
 */
public class PalettedContainer<T> {
    private final int edgeBits;
    public Data<T> data;

    public PalettedContainer(T value, int edgeBits) {
        this.edgeBits = edgeBits;
        this.data = new Data<>(new SimpleBitStorage(1, size()), new SingleValuePalette<>(value));
    }

    private PalettedContainer(int edgeBits, Data<T> data) {
        this.edgeBits = edgeBits;
        this.data = data;
    }

    public record Data<T>(BitStorage storage, Palette<T> palette) {}

    private int size() { return 1 << (edgeBits * 3); }

    private int index(int x, int y, int z) { return (y << edgeBits | z) << edgeBits | x; }

    public T get(int x, int y, int z) { return data.palette.valueFor(data.storage.get(index(x, y, z))); }

    /**
     * No locking here, while the game's getAndSet first acquires the container's threading
     * detector, which throws when two threads use it at once.
     */
    public T getAndSet(int x, int y, int z, T value) { return getAndSetUnchecked(x, y, z, value); }

    public T getAndSetUnchecked(int x, int y, int z, T value) {
        int i = index(x, y, z);
        T old = data.palette.valueFor(data.storage.get(i));
        if (old == value) return old;
        int id = data.palette.idFor(value);
        if (id < 0) {
            grow();
            id = data.palette.idFor(value);
        }
        data.storage.set(i, id);
        return old;
    }

    public void set(int x, int y, int z, T value) { getAndSetUnchecked(x, y, z, value); }

    /**
     * Growth always gives a list palette with twice the entries, so one value grows to capacity 2
     * and 1 bit, then to 4 and 2 bits, while the game's block containers use at least 4 bits, move
     * to a hash palette and then to the global registry.
     */
    private void grow() {
        List<T> values = new ArrayList<>();
        for (int i = 0; i < data.palette.getSize(); i++) values.add(data.palette.valueFor(i));
        ListPalette<T> palette = new ListPalette<>(values, values.size() * 2);
        int bits = Math.max(1, 32 - Integer.numberOfLeadingZeros(palette.capacity - 1));
        BitStorage storage = new SimpleBitStorage(bits, size());
        for (int i = 0; i < size(); i++) storage.set(i, data.storage.get(i));
        data = new Data<>(storage, palette);
    }

    public boolean maybeHas(Predicate<T> predicate) { return data.palette.maybeHas(predicate); }

    public PalettedContainer<T> copy() {
        List<T> values = new ArrayList<>();
        for (int i = 0; i < data.palette.getSize(); i++) values.add(data.palette.valueFor(i));
        Palette<T> palette = values.size() == 1 && data.palette instanceof SingleValuePalette
                ? new SingleValuePalette<>(values.get(0)) : new ListPalette<>(values, Math.max(2, values.size()));
        BitStorage storage = new SimpleBitStorage(data.storage.getBits(), size());
        for (int i = 0; i < size(); i++) storage.set(i, data.storage.get(i));
        return new PalettedContainer<>(edgeBits, new Data<>(storage, palette));
    }

    /** A fresh container of the same size holding the value at the origin everywhere. */
    public PalettedContainer<T> recreate() { return new PalettedContainer<>(get(0, 0, 0), edgeBits); }

    public int count(Predicate<T> predicate) {
        int n = 0;
        for (int i = 0; i < size(); i++) if (predicate.test(data.palette.valueFor(data.storage.get(i)))) n++;
        return n;
    }

    private static final class ListPalette<T> implements Palette<T> {
        private final List<T> values;
        final int capacity;

        ListPalette(List<T> values, int capacity) {
            this.values = new ArrayList<>(values);
            this.capacity = Math.max(2, capacity);
        }

        @Override
        public int idFor(T value) {
            int i = values.indexOf(value);
            if (i >= 0) return i;
            if (values.size() >= capacity) return -1;
            values.add(value);
            return values.size() - 1;
        }

        @Override public T valueFor(int id) { return values.get(id); }

        @Override public int getSize() { return values.size(); }

        @Override
        public boolean maybeHas(Predicate<T> predicate) {
            for (T value : values) if (predicate.test(value)) return true;
            return false;
        }
    }
}
