// Stand-in for Minecraft: net.minecraft.core.IdMapper, which no registry serves. Only what the mod calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.jspecify.annotations.Nullable;

/** Numbers values in the order they are added; the number of a value and the value of a number. */
public class IdMapper<T> implements Iterable<T> {
    private final List<@Nullable T> idToT = new ArrayList<>();
    private final Map<T, Integer> tToId = new IdentityHashMap<>();
    private int nextId;

    public synchronized void addMapping(T value, int id) {
        tToId.put(value, id);
        while (idToT.size() <= id) idToT.add(null);
        idToT.set(id, value);
        if (nextId <= id) nextId = id + 1;
    }

    public void add(T value) { addMapping(value, nextId); }

    /** The number of the value, or -1. */
    public synchronized int getId(T value) {
        Integer id = tToId.get(value);
        return id == null ? -1 : id;
    }

    public synchronized @Nullable T byId(int id) { return id >= 0 && id < idToT.size() ? idToT.get(id) : null; }

    public synchronized boolean contains(int id) { return byId(id) != null; }

    public synchronized int size() { return tToId.size(); }

    @Override
    public synchronized Iterator<T> iterator() { return idToT.stream().filter(Objects::nonNull).toList().iterator(); }
}
