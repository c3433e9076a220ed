package com.selnera.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;
import com.selnera.Constants;
import com.selnera.tileentity.IConfigurableMachine;
import com.selnera.tileentity.machine.GroundwaterPumps;

import dev.golem.core.platform.ConfigFiles;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Machine settings that may be tuned per machine type after the blocks exist, kept in one JSON file
 * with an object per machine under its config name. The server hands its values to each client that
 * joins (MachineConfigPayload).
 */
public final class MachineDynConfig {
	private MachineDynConfig() {
	}

	/** The machines whose settings the file holds. */
	private static final List<IConfigurableMachine> MACHINES = List.of(GroundwaterPumps.CONFIG);

	public static Path file() {
		return ConfigFiles.configDir().resolve("hbm_machines.json");
	}

	/** Reads the file if there is one, then writes it back whole, so a setting it lacks is written with its default. */
	public static void initialize() {
		Path file = file();
		try {
			if (Files.exists(file)) read(Files.readString(file, StandardCharsets.UTF_8));
			Files.createDirectories(file.getParent());
			Files.writeString(file, json(), StandardCharsets.UTF_8);
		} catch (IOException | RuntimeException e) {
			Constants.LOG.error("Machine settings could not be read from {}", file, e);
		}
	}

	/** Every machine's current settings, as the file holds them. */
	public static String json() {
		StringWriter out = new StringWriter();
		try (JsonWriter writer = new JsonWriter(out)) {
			writer.setIndent("  ");
			writer.beginObject();
			for (IConfigurableMachine machine : MACHINES) {
				writer.name(machine.getConfigName()).beginObject();
				machine.writeConfig(writer);
				writer.endObject();
			}
			writer.endObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toString();
	}

	/** Takes over the settings of each machine the JSON has an object for. */
	public static void read(String json) {
		JsonObject root = JsonParser.parseString(json).getAsJsonObject();
		for (IConfigurableMachine machine : MACHINES) {
			JsonElement settings = root.get(machine.getConfigName());
			if (settings != null && settings.isJsonObject()) machine.readIfPresent(settings.getAsJsonObject());
		}
	}
}
