package com.selnera.util;

public final class BitMasks {

	private BitMasks() {
	}

	public static int range32(int fromIndex, int toIndex) {
		assert fromIndex >= 0 && fromIndex <= toIndex && toIndex <= 32;
		// The long shifts let toIndex reach 32. range32(4, 8) is 0xF0, and range32(0, 32) is -1.
		return (int) ((1L << toIndex) - (1L << fromIndex));
	}

	public static int index(int mask, int ordinal) {
		assert ordinal >= 0 && ordinal < Integer.bitCount(mask);
		// expand moves bit `ordinal` of its first operand to the ordinal-th set bit of the mask.
		return Integer.numberOfTrailingZeros(Integer.expand(1 << ordinal, mask));
	}
}
