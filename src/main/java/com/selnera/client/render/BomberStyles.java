/*
 * Maps integer style codes to the mesh supplier, texture, scale and yaw used to draw a bomber;
 * each code can be registered once and is then read by code in the same package.
 */
package com.selnera.client.render;

import com.selnera.render.loader.HFRWavefrontObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/** Registry of bomber render styles, keyed by style code. */
public final class BomberStyles {
	public record Style(Supplier<HFRWavefrontObject> mesh, Identifier texture, float scale, float yaw) {}

	private static final Map<Integer, Style> STYLES = new HashMap<>();

	private BomberStyles() {}

	public static void register(int style, Supplier<HFRWavefrontObject> mesh, Identifier texture, float scale, float yaw) {
		// putIfAbsent keeps the first entry, so a second registration of a code throws and leaves
		// the original style in place.
		if (STYLES.putIfAbsent(style, new Style(mesh, texture, scale, yaw)) != null)
			throw new IllegalStateException("duplicate bomber rendering for style " + style);
	}

	static Style get(int style) {
		// Returns null for a code that was never registered.
		return STYLES.get(style);
	}
}
