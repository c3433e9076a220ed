/*
 * Builds axis-aligned boxes as labelled quad geometry whose texture coordinates come straight from
 * the corner positions, so a part of a unit block maps onto the matching area of a texture. box
 * walks the six directions, filters them by a bit mask, picks each face's corners and UV source
 * axes, and passes them to quad, which sets the face normal and emits four vertices. mask and
 * lateral build the masks that box reads, where bit n stands for the direction whose ordinal is n.
 */
package com.selnera.client.render;

import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;

import net.minecraft.core.Direction;

/**
 * Axis-aligned box geometry built from per-face quads, with UVs derived
 * from the box's corner coordinates.
 */
public final class TubeBoxes {

	/// Mask with all six faces set.
	static final int ALL = 0b111111;

	private TubeBoxes() {
	}

	/// A box between the two given corners, emitting only the faces selected
	/// by {@code faceMask} (bit {@code Direction.ordinal()}).  Each face's UVs
	/// are taken from the corner coordinates in the face's plane.  Faces listed
	/// in {@code rotateMask} have their U and V swapped.
	static Geometry box(
			String label,
			double x0,
			double y0,
			double z0,
			double x1,
			double y1,
			double z1,
			int faceMask,
			int rotateMask
	) {

		var builder = Quads.named(label);

		float fx0 = (float) x0;
		float fy0 = (float) y0;
		float fz0 = (float) z0;
		float fx1 = (float) x1;
		float fy1 = (float) y1;
		float fz1 = (float) z1;
		// Faces are emitted in Direction ordinal order (DOWN, UP, NORTH, SOUTH, WEST, EAST),
		// whatever bits the mask sets.
		for (Direction face : Direction.values()) {
			// A clear bit skips the face entirely; a mask of 0 yields a builder with no quads.
			if ((faceMask & 1 << face.ordinal()) == 0) continue;

			// The rotate bit changes only the UVs, not the positions or the normal.
			boolean rotate = (rotateMask & 1 << face.ordinal()) != 0;
			switch (face) {
				// DOWN and UP take U from x and V from z with no flipping.
				case DOWN -> quad(
						builder,
						0,
						-1,
						0,
						rotate,
						fx0,
						fy0,
						fz1,
						fx0,
						fz1,
						fx0,
						fy0,
						fz0,
						fx0,
						fz0,
						fx1,
						fy0,
						fz0,
						fx1,
						fz0,
						fx1,
						fy0,
						fz1,
						fx1,
						fz1
				);
				case UP -> quad(
						builder,
						0,
						1,
						0,
						rotate,
						fx1,
						fy1,
						fz1,
						fx1,
						fz1,
						fx1,
						fy1,
						fz0,
						fx1,
						fz0,
						fx0,
						fy1,
						fz0,
						fx0,
						fz0,
						fx0,
						fy1,
						fz1,
						fx0,
						fz1
				);

				// NORTH mirrors both axes, with U = 1 - x and V = 1 - y: with x from 0.25 to 0.75
				// and y from 0 to 1, corner (x0, y1) gets UV (0.75, 0) and corner (x1, y0) gets
				// (0.25, 1).
				case NORTH -> quad(
						builder,
						0,
						0,
						-1,
						rotate,
						fx0,
						fy1,
						fz0,
						1 - fx0,
						1 - fy1,
						fx1,
						fy1,
						fz0,
						1 - fx1,
						1 - fy1,
						fx1,
						fy0,
						fz0,
						1 - fx1,
						1 - fy0,
						fx0,
						fy0,
						fz0,
						1 - fx0,
						1 - fy0
				);
				// SOUTH keeps U as x and flips only V to 1 - y; WEST below uses z for U, and EAST
				// uses 1 - z.
				case SOUTH -> quad(
						builder,
						0,
						0,
						1,
						rotate,
						fx0,
						fy1,
						fz1,
						fx0,
						1 - fy1,
						fx0,
						fy0,
						fz1,
						fx0,
						1 - fy0,
						fx1,
						fy0,
						fz1,
						fx1,
						1 - fy0,
						fx1,
						fy1,
						fz1,
						fx1,
						1 - fy1
				);
				case WEST -> quad(
						builder,
						-1,
						0,
						0,
						rotate,
						fx0,
						fy1,
						fz1,
						fz1,
						1 - fy1,
						fx0,
						fy1,
						fz0,
						fz0,
						1 - fy1,
						fx0,
						fy0,
						fz0,
						fz0,
						1 - fy0,
						fx0,
						fy0,
						fz1,
						fz1,
						1 - fy0
				);
				case EAST -> quad(
						builder,
						1,
						0,
						0,
						rotate,
						fx1,
						fy0,
						fz1,
						1 - fz1,
						1 - fy0,
						fx1,
						fy0,
						fz0,
						1 - fz0,
						1 - fy0,
						fx1,
						fy1,
						fz0,
						1 - fz0,
						1 - fy1,
						fx1,
						fy1,
						fz1,
						1 - fz1,
						1 - fy1
				);
			}
		}

		return builder.build();
	}

	private static void quad(
			Quads.Builder b,
			float nx,
			float ny,
			float nz,
			boolean rotate,
			float ax,
			float ay,
			float az,
			float au,
			float av,
			float bx,
			float by,
			float bz,
			float bu,
			float bv,
			float cx,
			float cy,
			float cz,
			float cu,
			float cv,
			float dx,
			float dy,
			float dz,
			float du,
			float dv
	) {

		// The normal is set once per face, before its four vertices, which are emitted in the
		// caller's a, b, c, d order; rotate swaps each vertex's U and V instead of reordering the
		// vertices.
		b.normal(nx, ny, nz);
		if (rotate) b
				.vertex(ax, ay, az, av, au)
				.vertex(bx, by, bz, bv, bu)
				.vertex(cx, cy, cz, cv, cu)
				.vertex(dx, dy, dz, dv, du); else b
				.vertex(ax, ay, az, au, av)
				.vertex(bx, by, bz, bu, bv)
				.vertex(cx, cy, cz, cu, cv)
				.vertex(dx, dy, dz, du, dv);
	}

	/**
	 * Repeated directions set the same bit, so duplicates are harmless; with no arguments the
	 * result is 0, and box then emits nothing.
	 */
	static int mask(Direction... faces) {
		int mask = 0;
		for (Direction face : faces) mask |= 1 << face.ordinal();
		return mask;
	}

	/// All faces except the two whose normal lies along the given axis.
	static int lateral(Direction.Axis axis) {
		// Starts from all six bits and clears the pair on the axis; for Direction.Axis.Y that
		// clears DOWN and UP (bits 0 and 1), leaving 0b111100.
		int mask = ALL;
		for (Direction face : Direction.values()) {
			if (face.getAxis() == axis) mask &= ~(1 << face.ordinal());
		}

		return mask;
	}
}
