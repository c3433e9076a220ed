package com.selnera.config;

import java.util.List;
import java.util.function.BiFunction;

/** One option of {@link ConfigSchema}: where it lies in the file, its default, and how it is read. */
public final class ConfigEntry<T> {

	public final String category;
	public final String key;
	public final T defaultValue;
	public final String comment;
	private final BiFunction<Configuration, ConfigEntry<T>, T> reader;

	private ConfigEntry(String category, String key, T defaultValue, String comment,
			BiFunction<Configuration, ConfigEntry<T>, T> reader) {
		this.category = category;
		this.key = key;
		this.defaultValue = defaultValue;
		this.comment = comment;
		this.reader = reader;
	}

	public static ConfigEntry<Boolean> bool(String category, String key, boolean def, String comment) {
		return new ConfigEntry<>(category, key, def, comment,
				(config, e) -> config.get(e.category, e.key, e.defaultValue, e.comment).getBoolean(e.defaultValue));
	}

	public static ConfigEntry<Integer> integer(String category, String key, int def, String comment) {
		return new ConfigEntry<>(category, key, def, comment,
				(config, e) -> config.get(e.category, e.key, e.defaultValue, e.comment).getInt(e.defaultValue));
	}

	public static ConfigEntry<List<String>> strings(String category, String key, List<String> def, String comment) {
		return new ConfigEntry<>(category, key, def, comment,
				(config, e) -> List.of(config.get(e.category, e.key, e.defaultValue.toArray(String[]::new), e.comment).getStringList()));
	}

	/** Reads the value from the file, adding the default where the file has none. */
	T read(Configuration config) {
		return reader.apply(config, this);
	}
}
