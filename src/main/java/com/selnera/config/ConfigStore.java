package com.selnera.config;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The values of the {@link ConfigSchema} options, as last read from the file. */
public final class ConfigStore {

	private final Map<ConfigEntry<?>, Object> values = new ConcurrentHashMap<>();

	/** The option's value, or its default before the first load. */
	@SuppressWarnings("unchecked")
	public <T> T get(ConfigEntry<T> entry) {
		Object value = values.get(entry);
		return value == null ? entry.defaultValue : (T) value;
	}

	/** Reads every option from the file, then writes the file back with any missing defaults. */
	public void load(Path file) {
		Configuration config = new Configuration(file);
		config.load();
		for (ConfigEntry<?> entry : ConfigSchema.ALL) values.put(entry, entry.read(config));
		config.save();
	}
}
