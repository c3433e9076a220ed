package com.selnera.inventory.container;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.inventory.ContainerData;

import org.jspecify.annotations.Nullable;

/**
 * Named number fields of a machine sent to the open menu's client side. The server side reads the
 * fields off the machine; the client side keeps what arrived. Each field takes four 16-bit data
 * slots, so a long arrives whole. A class names its synced fields with {@link #fields}; one that
 * names none syncs all its number and boolean fields, ordered by name.
 */
public final class SyncedData implements ContainerData {

    private static final int SLOTS_PER_FIELD = 4;
    private static final Map<Class<?>, List<String>> NAMED = new ConcurrentHashMap<>();

    private final List<String> names;
    private final @Nullable Object source;
    private final Field @Nullable [] fields;
    private final int[] received;

    private SyncedData(Class<?> type, @Nullable Object source) {
        this.names = names(type);
        this.source = source;
        this.received = new int[names.size() * SLOTS_PER_FIELD];
        if (source == null) {
            this.fields = null;
        } else {
            this.fields = new Field[names.size()];
            for (int i = 0; i < fields.length; i++) fields[i] = find(type, names.get(i));
        }
    }

    /** Names the fields of type that its menus sync. */
    public static void fields(Class<?> type, String... names) {
        NAMED.put(type, List.of(names));
    }

    /** The server side, reading the machine's fields. */
    public static SyncedData of(Object source) {
        return new SyncedData(source.getClass(), source);
    }

    /** The client side for a machine of the given class. */
    public static SyncedData client(Class<?> type) {
        return new SyncedData(type, null);
    }

    /** The field's value, 0 for a field not synced. */
    public long get(String name) {
        int i = names.indexOf(name);
        if (i < 0) return 0L;
        if (source != null) return read(i);
        long value = 0L;
        for (int part = 0; part < SLOTS_PER_FIELD; part++) {
            value |= (received[i * SLOTS_PER_FIELD + part] & 0xFFFFL) << (16 * part);
        }
        return value;
    }

    public int getInt(String name) {
        return (int) get(name);
    }

    @Override
    public int get(int index) {
        long value = source != null ? read(index / SLOTS_PER_FIELD) : get(names.get(index / SLOTS_PER_FIELD));
        return (short) (value >>> (16 * (index % SLOTS_PER_FIELD)));
    }

    @Override
    public void set(int index, int value) {
        received[index] = value;
    }

    @Override
    public int getCount() {
        return received.length;
    }

    private long read(int i) {
        Field field = fields[i];
        if (field == null) return 0L;
        try {
            Object value = field.get(source);
            if (value instanceof Number number) return number.longValue();
            if (value instanceof Boolean bool) return bool ? 1L : 0L;
            if (value instanceof Character character) return character;
            return 0L;
        } catch (IllegalAccessException e) {
            return 0L;
        }
    }

    private static List<String> names(Class<?> type) {
        // The class's own static setup names its fields, so it is run first.
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException ignored) {
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            List<String> named = NAMED.get(c);
            if (named != null) return named;
        }
        Map<String, Field> all = new TreeMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> t = field.getType();
                if (Modifier.isStatic(field.getModifiers())) continue;
                if (t == long.class || t == int.class || t == short.class || t == byte.class || t == boolean.class || t == char.class
                        || t == float.class || t == double.class) {
                    all.putIfAbsent(field.getName(), field);
                }
            }
        }
        return new ArrayList<>(all.keySet());
    }

    private static @Nullable Field find(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException | RuntimeException ignored) {
            }
        }
        return null;
    }
}
