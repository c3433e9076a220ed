package com.selnera.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.selnera.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Loads the fallout rules of the data pack folder {@code fallout_transform} into {@link FalloutConfigJSON}. */
public final class FalloutConfig {
	private FalloutConfig() {
	}

	/** Each file holds one rule or an array of rules; files are read in key order. */
	public static void apply(Map<String, JsonElement> files) {
		List<JsonObject> rules = new ArrayList<>();
		files.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(file -> {
			JsonElement json = file.getValue();
			if (json.isJsonObject()) {
				rules.add(json.getAsJsonObject());
			} else if (json.isJsonArray()) {
				for (JsonElement rule : json.getAsJsonArray()) {
					if (rule.isJsonObject()) rules.add(rule.getAsJsonObject());
					else Constants.LOG.warn("Fallout rule in {} is no object, skipped", file.getKey());
				}
			}
		});
		FalloutConfigJSON.setRules(rules);
	}
}
