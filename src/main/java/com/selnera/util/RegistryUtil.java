package com.selnera.util;

import com.selnera.Constants;

import net.minecraft.resources.Identifier;

/** Builds the mod's registry ids. */
public final class RegistryUtil {

	private RegistryUtil() {}

	/** {@code hbm:path}. */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(Constants.MOD_ID, path);
	}

	/** A name with its own namespace keeps it; a bare path goes into the mod's namespace. */
	public static Identifier resolve(String name) {
		int colon = name.indexOf(':');
		return colon < 0 ? id(name) : Identifier.fromNamespaceAndPath(name.substring(0, colon), name.substring(colon + 1));
	}
}
