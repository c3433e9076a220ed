package com.selnera.world.phys;

/**
 * The visible outline of a block shape as line segments in block-local coordinates: every six
 * values of {@code lines} are one segment from (x1, y1, z1) to (x2, y2, z2).
 */
public record SilhouetteMesh(float[] lines) {

	public SilhouetteMesh {
		if (lines.length % 6 != 0) throw new IllegalArgumentException("outline segments need six values each");
	}

	/** The number of segments. */
	public int segments() {
		return lines.length / 6;
	}
}
