package com.selnera.data;

import com.selnera.config.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Groups of tunable values. Each group ({@link MachineData}, {@link MobData}, …) is a category of
 * hbm.cfg; a value either has its own option there or follows an option of the config classes.
 */
public final class DataGroups {
	private DataGroups() {
	}

	/** One tunable value. */
	public static class Param<T> implements Supplier<T> {

		private final Supplier<T> source;

		Param(Supplier<T> source) {
			this.source = source;
		}

		@Override
		public T get() {
			return source.get();
		}
	}

	/** A value with its own option, set when the config file is loaded. */
	private static final class Option<T> extends Param<T> {

		private final String key;
		private final T defaultValue;
		private final Reader<T> reader;
		private volatile T value;

		private Option(String key, T defaultValue, Reader<T> reader) {
			super(null);
			this.key = key;
			this.defaultValue = defaultValue;
			this.reader = reader;
			this.value = defaultValue;
		}

		@Override
		public T get() {
			return value;
		}
	}

	private interface Reader<T> {
		T read(Configuration config, String category, String key, T def);
	}

	/** The values of one category. */
	public static final class Group {

		private final String category;
		private final List<Option<?>> options = new ArrayList<>();

		public Group(String category) {
			this.category = category;
		}

		private <T> Param<T> add(String key, T def, Reader<T> reader) {
			Option<T> option = new Option<>(key, def, reader);
			options.add(option);
			return option;
		}

		public Param<Boolean> bool(String key, boolean def) {
			return add(key, def, (config, cat, k, d) -> config.get(cat, k, (boolean) d).getBoolean(d));
		}

		public Param<Integer> integer(String key, int def) {
			return add(key, def, (config, cat, k, d) -> config.get(cat, k, (int) d).getInt(d));
		}

		public Param<Long> longValue(String key, long def) {
			return add(key, def, (config, cat, k, d) -> (long) config.get(cat, k, (double) d).getDouble(d));
		}

		public Param<Double> decimal(String key, double def) {
			return add(key, def, (config, cat, k, d) -> config.get(cat, k, (double) d).getDouble(d));
		}

		public Param<int[]> ints(String key, int... def) {
			return add(key, def, (config, cat, k, d) -> config.get(cat, k, d).getIntList());
		}

		private <T> void load(Configuration config, Option<T> option) {
			option.value = option.reader.read(config, category, option.key, option.defaultValue);
		}

		void load(Configuration config) {
			for (Option<?> option : options) load(config, option);
		}
	}

	/** A value that follows an option kept elsewhere. */
	public static <T> Param<T> follow(Supplier<T> source) {
		return new Param<>(source);
	}

	/** Reads the options of every group; runs with the other config categories. */
	public static void loadFromConfig(Configuration config) {
		for (Group group : List.of(ExplosionData.GROUP, ItemData.GROUP, MachineData.GROUP, MobData.GROUP,
				RadiationData.GROUP, WorldData.GROUP)) group.load(config);
	}
}
