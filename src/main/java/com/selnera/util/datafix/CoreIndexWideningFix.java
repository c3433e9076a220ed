package com.selnera.util.datafix;

/**
 * Widens a row of the older core index ({@code hbm_core_index_22}) to the current layout. The older
 * row packs the cell's offset to its core in its low 22 bits: x in 6 signed bits, y in the next 10,
 * z in the next 6. The current row packs three signed 13-bit fields, x from bit 0, y from bit 13,
 * z from bit 26. The cell's key and role, bits 39 and up, are the same in both.
 */
public final class CoreIndexWideningFix {
	private CoreIndexWideningFix() {
	}

	public static long widen(long row) {
		int offset = (int) row, dx = offset << 26 >> 26, dy = offset << 16 >> 22, dz = offset << 10 >> 26;
		return row & -1L << 39 | dx & 0x1FFFL | (dy & 0x1FFFL) << 13 | (dz & 0x1FFFL) << 26;
	}
}
