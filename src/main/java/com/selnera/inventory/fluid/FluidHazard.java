package com.selnera.inventory.fluid;

import com.google.gson.JsonObject;

import java.util.Locale;

/** The hazard diamond of a fluid: poison, flammability and reactivity from 0 to 4, and its symbol. */
public record FluidHazard(int poison, int flammability, int reactivity, HazardSymbol symbol) {

	public static final FluidHazard NONE = new FluidHazard(0, 0, 0, HazardSymbol.NONE);

	public FluidHazard {
		if (symbol == null) symbol = HazardSymbol.NONE;
	}

	/** Reads {@code {"poison":p,"flammability":f,"reactivity":r,"symbol":"name"}}; absent keys are 0 and no symbol. */
	public static FluidHazard read(JsonObject json) {
		return new FluidHazard(
				json.has("poison") ? json.get("poison").getAsInt() : 0,
				json.has("flammability") ? json.get("flammability").getAsInt() : 0,
				json.has("reactivity") ? json.get("reactivity").getAsInt() : 0,
				json.has("symbol") ? HazardSymbol.valueOf(json.get("symbol").getAsString().toUpperCase(Locale.ROOT)) : HazardSymbol.NONE);
	}

	public JsonObject write() {
		JsonObject json = new JsonObject();
		json.addProperty("poison", poison);
		json.addProperty("flammability", flammability);
		json.addProperty("reactivity", reactivity);
		if (symbol != HazardSymbol.NONE) json.addProperty("symbol", symbol.fileName());
		return json;
	}
}
