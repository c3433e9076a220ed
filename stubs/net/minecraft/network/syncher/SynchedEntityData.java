// Stand-in for Minecraft: net.minecraft.network.syncher.SynchedEntityData, which no registry serves. Only what the mod calls.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** An entity's synced values: defined once per class with ids, read and set by accessor; changes are marked dirty until packed. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTERS = new IdentityHashMap<>();

    private final SyncedDataHolder entity;
    private final DataItem<?>[] itemsById;
    private boolean isDirty;

    SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] itemsById) {
        this.entity = entity;
        this.itemsById = itemsById;
    }

    /** A new accessor for a class: its id follows the ids of the class's superclasses. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> type, EntityDataSerializer<T> serializer) {
        synchronized (ID_COUNTERS) {
            int id;
            if (ID_COUNTERS.containsKey(type)) {
                id = ID_COUNTERS.get(type) + 1;
            } else {
                id = 0;
                for (Class<?> c = type.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (ID_COUNTERS.containsKey(c)) {
                        id = ID_COUNTERS.get(c) + 1;
                        break;
                    }
                }
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            ID_COUNTERS.put(type, id);
            return serializer.createAccessor(id);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
        DataItem<?> item = accessor.id() < itemsById.length ? itemsById[accessor.id()] : null;
        if (item == null) throw new IllegalArgumentException("Data value id " + accessor.id() + " is not defined for " + entity);
        return (DataItem<T>) item;
    }

    public <T> T get(EntityDataAccessor<T> accessor) { return getItem(accessor).value; }

    public <T> void set(EntityDataAccessor<T> accessor, T value) { set(accessor, value, false); }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        DataItem<T> item = getItem(accessor);
        if (force || !Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            isDirty = true;
            entity.onSyncedDataUpdated(accessor);
        }
    }

    public boolean isDirty() { return isDirty; }

    /** The changed values since the last pack, or null if none. */
    public List<DataValue<?>> packDirty() {
        if (!isDirty) return null;
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : itemsById) {
            if (item != null && item.dirty) {
                item.dirty = false;
                out.add(item.value());
            }
        }
        isDirty = false;
        return out;
    }

    /** The values that differ from their defaults, or null if none. */
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : itemsById) if (item != null && !Objects.equals(item.value, item.initialValue)) out.add(item.value());
        return out.isEmpty() ? null : out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> value : values) {
            // No check here that the sent serializer matches the item's, unlike Minecraft, which
            // throws IllegalStateException when they differ.
            DataItem item = itemsById[value.id()];
            item.value = value.value();
            entity.onSyncedDataUpdated(item.accessor);
        }
        entity.onSyncedDataUpdated(values);
    }

    /** One synced value. */
    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        final T initialValue;
        T value;
        boolean dirty;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initialValue = value;
            this.value = value;
        }

        public EntityDataAccessor<T> getAccessor() { return accessor; }

        public T getValue() { return value; }

        public DataValue<T> value() { return new DataValue<>(accessor.id(), accessor.serializer(), accessor.serializer().copy(value)); }
    }

    /** A value as sent: its id, serializer and value. */
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {}

    /** Collects the values a holder defines, then builds its synced data. */
    public static class Builder {
        private final SyncedDataHolder entity;
        private final DataItem<?>[] itemsById = new DataItem<?>[255];

        public Builder(SyncedDataHolder entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (itemsById[accessor.id()] != null) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            itemsById[accessor.id()] = new DataItem<>(accessor, value);
            return this;
        }

        public SynchedEntityData build() {
            int size = 0;
            // The stub sizes the array to the highest defined id and leaves any id below it that
            // was not defined as a null gap, so the gap only fails when get or set reaches it;
            // Minecraft's builder sizes its array from the class's id count and throws
            // IllegalStateException at build when any id was not defined.
            for (int i = 0; i < itemsById.length; i++) if (itemsById[i] != null) size = i + 1;
            DataItem<?>[] items = new DataItem<?>[size];
            System.arraycopy(itemsById, 0, items, 0, size);
            return new SynchedEntityData(entity, items);
        }
    }
}
