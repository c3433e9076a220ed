package com.selnera.packet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binds the mutable values a sync source holds (other sources, or arrays of them) under that
 * source, so their changes reach it with the mask and units their field was declared with. Fields
 * are declared per class, in a static block of the class, through {@link #field}.
 */
public final class SyncBindings {

	private record Binding(Field field, int mask, long units) {
		Object read(Object source) {
			try {
				return field.get(source);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static final Map<Class<?>, List<Binding>> FIELDS = new ConcurrentHashMap<>();

	private SyncBindings() {}

	/** Declares the field {@code name} of {@code owner} as a synced value. */
	public static void field(Class<?> owner, String name, int mask, long units) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			FIELDS.computeIfAbsent(owner, k -> new ArrayList<>()).add(new Binding(field, mask, units));
		} catch (NoSuchFieldException e) {
			throw new IllegalArgumentException("No synced field " + name + " in " + owner.getName(), e);
		}
	}

	/** Binds the values of every declared field of the source (its class and superclasses). */
	public static void bindFields(SyncSource source) {
		for (Class<?> type = source.getClass(); type != null; type = type.getSuperclass())
			for (Binding binding : FIELDS.getOrDefault(type, List.of())) {
				Object value = binding.read(source);
				if (value != null) source.bindSyncValue(value, binding.mask(), binding.units());
			}
	}

	/** Binds the fields of a value that was itself just bound under {@code owner}. */
	public static void bindFields(SyncSource source, SyncSource owner) {
		bindFields(source);
	}

	public static void unbindFields(SyncSource source) {
		for (Class<?> type = source.getClass(); type != null; type = type.getSuperclass())
			for (Binding binding : FIELDS.getOrDefault(type, List.of()))
				unbind(source, binding.read(source));
	}

	public static void unbindFields(SyncSource source, SyncSource owner) {
		unbindFields(source);
	}

	/** Binds {@code value} under {@code owner}: a source directly, an array element by element. */
	public static void bindUnits(SyncSource owner, Object value, int mask, long units) {
		if (value instanceof SyncSource source) source.bindSyncUnits(owner, mask, units);
		else if (value instanceof Object[] array)
			for (Object element : array) if (element != null) bindUnits(owner, element, mask, units);
	}

	/**
	 * Binds the first {@code count} elements of the array {@code value}, element {@code i} as unit
	 * {@code firstUnit + i} (with {@code units} besides).
	 */
	public static void bindIndexed(SyncSource owner, Object value, int mask, int firstUnit, int count, long units) {
		if (!(value instanceof Object[] array)) return;
		for (int i = 0; i < count && i < array.length; i++)
			if (array[i] != null) bindUnits(owner, array[i], mask, units | 1L << (firstUnit + i));
	}

	/** Drops the binding of {@code value} under {@code owner}. */
	public static void unbind(SyncSource owner, Object value) {
		if (value instanceof SyncSource source) {
			if (source.syncBound()) source.unbindSync(owner);
		} else if (value instanceof Object[] array) {
			for (Object element : array) unbind(owner, element);
		}
	}
}
