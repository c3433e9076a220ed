/*
 * Converts a fluid property to and from the JSON text of its property file, so it can be stored
 * wherever a string codec fits.
 */
package com.selnera.inventory.fluid;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/** A fluid property as the text of its property file. */
public final class NTMFluidPropertyCodec {

	/**
	 * Encoding writes the property's values with FluidProperties.write and keeps the JSON text;
	 * decoding reads that text back.
	 */
	public static final Codec<NTMFluidProperty> CODEC = Codec.STRING.comapFlatMap(NTMFluidPropertyCodec::decode,
			property -> FluidProperties.write(property.properties()).toString());

	private NTMFluidPropertyCodec() {}

	private static DataResult<NTMFluidProperty> decode(String text) {
		try {
			return DataResult.success(new NTMFluidProperty(FluidProperties.read(JsonParser.parseString(text).getAsJsonObject())));
		} catch (RuntimeException e) {
			// Any runtime failure, such as malformed text, JSON that is not an object, or a
			// rejected property, becomes an error result instead of an exception.
			return DataResult.error(() -> "broken fluid property: " + e.getMessage());
		}
	}
}
