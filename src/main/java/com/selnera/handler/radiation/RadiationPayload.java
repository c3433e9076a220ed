package com.selnera.handler.radiation;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Snapshot wire format — big-endian (ByteBuffer's default order):
 * byte version · int count · count × { int section, int n, n × double }.
 * Only non-null sections ship.
 */
public final class RadiationPayload {

	private static final byte VERSION = 1;
	private static final int MAX_POCKETS = 16 * 16 * 16;
	private static final int MAX_SECTIONS = 1024;        // hostile-length guard

	private RadiationPayload() {}

	public static byte[] encode(double[][] sections) {
		if (sections == null) return null;
		int present = 0, densities = 0;
		for (double[] s : sections) if (s != null) { present++; densities += s.length; }
		if (present == 0) return null; // nothing to ship

		// Size is 1 version byte, 4 for count, 8 per section header (index + length) and 8 per
		// double; two sections of 3 doubles give 1 + 4 + 16 + 48 = 69 bytes.
		ByteBuffer buffer = ByteBuffer.allocate(1 + 4 + present * 8 + densities * 8);
		buffer.put(VERSION);
		buffer.putInt(present);
		for (int i = 0; i < sections.length; i++) {
			double[] s = sections[i];
			if (s == null) continue;
			// The original array index is written so decode can put each section back at its place
			// even with null gaps.
			buffer.putInt(i).putInt(s.length);
			for (double density : s) buffer.putDouble(density);
		}
		return buffer.array();
	}

	/** FNV-1a over the bytes. */
	public static long fingerprint(byte[] payload) {
		long hash = 0xCBF29CE484222325L;
		for (byte b : payload) {
			hash = (hash ^ (b & 0xFFL)) * 0x100000001B3L;
		}
		// A zero hash is mapped to 1, so callers can use 0 to mean no fingerprint.
		return hash == 0L ? 1L : hash; // 0 is never returned
	}

	public static double[][] decode(byte[] payload) {
		// Five bytes is the smallest header: one version byte and the int count.
		if (payload == null || payload.length < 5) return null;
		ByteBuffer buffer = ByteBuffer.wrap(payload);
		try {
			if (buffer.get() != VERSION) return null;
			int present = buffer.getInt();
			if (present <= 0 || present > MAX_SECTIONS) return null;
			// pass 1: validate + collect fully — malformed = reject whole, never apply garbage
			int[] indices = new int[present];
			double[][] collected = new double[present][];
			int maxIndex = -1;
			for (int i = 0; i < present; i++) {
				int index = buffer.getInt();
				int pockets = buffer.getInt();
				// Bounds guard every allocation before any double is read, so a bad length cannot
				// request a huge array.
				if (index < 0 || index >= MAX_SECTIONS || pockets < 0 || pockets > MAX_POCKETS) return null;
				double[] dense = new double[pockets];
				for (int p = 0; p < pockets; p++) dense[p] = buffer.getDouble();
				indices[i] = index;
				collected[i] = dense;
				maxIndex = Math.max(maxIndex, index);
			}
			// The result is only as long as the highest index; missing indices stay null, and a
			// repeated index keeps the later entry.
			double[][] result = new double[maxIndex + 1][];
			for (int i = 0; i < present; i++) result[indices[i]] = collected[i];
			return result;
		} catch (BufferUnderflowException truncated) {
			return null; // short payload never throws past here
		}
	}
}
