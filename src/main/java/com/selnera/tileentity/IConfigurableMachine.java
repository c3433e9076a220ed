package com.selnera.tileentity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Machine settings kept in a config file: read from a JSON object, written back with a writer.
 */
public interface IConfigurableMachine {

	/** The name the settings are stored under. */
	String getConfigName();

	/** Takes over every value the object holds; missing ones keep their current value. */
	void readIfPresent(JsonObject obj);

	void writeConfig(JsonWriter writer) throws IOException;

	/** The int under {@code name}, or {@code fallback} if there is none or it is not a number. */
	static int grab(JsonObject obj, String name, int fallback) {
		JsonElement e = obj.get(name);
		return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsInt() : fallback;
	}
}
