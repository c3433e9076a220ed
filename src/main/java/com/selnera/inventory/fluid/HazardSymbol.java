/*
 * Lists hazard symbols with their cell coordinates in the symbol texture, plus a codec that reads
 * and writes them by constant name.
 */
package com.selnera.inventory.fluid;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/** Hazard symbols with their cell coordinates in the symbol texture. */
public enum HazardSymbol {
	NONE(0, 0), RADIATION(195, 2), NOWATER(195, 63), ACID(195, 124),
	ASPHYXIANT(195, 185), CRYOGENIC(134, 185), ANTIMATTER(73, 185), OXIDIZER(12, 185);

	/**
	 * Cached once, because values() returns a fresh array on every call.
	 */
	private static final HazardSymbol[] ALL = values();
	/**
	 * Decoding matches the uppercase constant name case-sensitively, so "RADIATION" succeeds while
	 * the lowercase form from fileName() would fail.
	 */
	public static final Codec<HazardSymbol> CODEC = Codec.STRING.comapFlatMap(HazardSymbol::byName, Enum::name);
	public final int cellX, cellY;
	HazardSymbol(int cellX, int cellY) { this.cellX = cellX; this.cellY = cellY; }
	/** The symbol's name as written in files. */
	public String fileName() { return name().toLowerCase(java.util.Locale.ROOT); }
	private static DataResult<HazardSymbol> byName(String name) {
		for (HazardSymbol symbol : ALL) {
			if (symbol.name().equals(name)) {
				return DataResult.success(symbol);
			}
		}
		// An unknown name gives an error result rather than an exception.
		return DataResult.error(() -> "unknown hazard symbol '" + name + "'");
	}
}
