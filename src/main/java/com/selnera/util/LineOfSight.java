package com.selnera.util;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Block line-of-sight tests in batches.
 *
 * <p>A {@link Batch} is aimed at one target point ({@link Batch#reset}) and then fed the points
 * whose sight line to that target matters ({@link Batch#add}). The queued lines are traced together,
 * the first time any of them is asked for, so every answer of one batch is read against the same
 * block state even when the caller changes the world in between (damage, fire, pushes). Blocks are
 * read through a {@link SectionAccess.Reader}, which keeps the chunk columns of the lines at hand.
 *
 * <p>A line is blocked when it crosses a block whose shape, chosen by the batch's
 * {@link ClipContext.Block} mode, intersects it. Fluids never block.
 */
public final class LineOfSight {

	/**
	 * Block writes seen by the level chunks since start, raised by the chunk mixin on every
	 * {@code setBlockState}. The batches compare it before and after tracing for their diagnostics:
	 * a line traced while the count moved may have read a world that was changing under it.
	 */
	public static long writes;

	/** Lines traced by all batches since start. */
	public static long traced;

	/** Traces that ran while block writes happened (see {@link #writes}). */
	public static long tracedDuringWrites;

	private LineOfSight() {}

	/** A set of sight lines towards one target, traced together. */
	public static final class Batch {
		private static final double EPSILON = 1.0E-7;

		private final Level level;
		private final SectionAccess.Reader reader;
		private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

		private double tx, ty, tz;
		private ClipContext.Block mode = ClipContext.Block.COLLIDER;
		private CollisionContext context = CollisionContext.empty();
		/** Whether the block holding the target point itself can block a line. */
		private boolean includeTarget;

		// Queued lines: start point, section hint, and result once traced.
		private double[] points = new double[3 * 16];
		private long[] hints = new long[16];
		private byte[] results = new byte[16];
		private int size;
		/** Lines below this index are traced. */
		private int tracedUpTo;

		private static final byte UNKNOWN = 0;
		private static final byte CLEAR = 1;
		private static final byte BLOCKED = 2;

		public Batch(final Level level, final SectionAccess.Reader reader) {
			this.level = level;
			this.reader = reader;
		}

		/**
		 * Aims the batch at a new target and drops the queued lines. Lines are tested against
		 * collision shapes, with no entity context, and the block holding the target does not count
		 * (the target is usually a blast centre inside a block that is gone or about to go).
		 */
		public Batch reset(final double x, final double y, final double z) {
			return reset(x, y, z, ClipContext.Block.COLLIDER, CollisionContext.empty(), false);
		}

		/**
		 * Aims the batch at a new target with the given shape mode and collision context, and drops
		 * the queued lines. With {@code includeTarget} the block holding the target can block a
		 * line too, as it does for a plain {@code clip} towards that point.
		 */
		public Batch reset(final double x, final double y, final double z, final ClipContext.Block mode,
				final CollisionContext context, final boolean includeTarget) {
			this.tx = x;
			this.ty = y;
			this.tz = z;
			this.mode = mode == null ? ClipContext.Block.COLLIDER : mode;
			this.context = context == null ? CollisionContext.empty() : context;
			this.includeTarget = includeTarget;
			this.size = 0;
			this.tracedUpTo = 0;
			return this;
		}

		/**
		 * Queues the line from this point to the target and returns its slot; slots count up from
		 * zero in the order of the calls since the last reset. {@code sectionHint} is the packed
		 * section of the point (a {@code SectionPos} long) or 0 for none; lines of one section are
		 * traced next to each other.
		 */
		public int add(final double x, final double y, final double z, final long sectionHint) {
			if (size == hints.length) {
				final int grown = size * 2;
				points = Arrays.copyOf(points, grown * 3);
				hints = Arrays.copyOf(hints, grown);
				results = Arrays.copyOf(results, grown);
			}
			final int slot = size++;
			points[slot * 3] = x;
			points[slot * 3 + 1] = y;
			points[slot * 3 + 2] = z;
			hints[slot] = sectionHint;
			results[slot] = UNKNOWN;
			return slot;
		}

		/** Number of lines queued since the last reset. */
		public int size() {
			return size;
		}

		/** Whether the queued line in {@code slot} is blocked; traces every pending line first. */
		public boolean blocked(final int slot) {
			if (slot < 0 || slot >= size) {
				throw new IndexOutOfBoundsException("slot " + slot + " of " + size);
			}
			if (slot >= tracedUpTo) {
				traceAll();
			}
			return results[slot] == BLOCKED;
		}

		/**
		 * Whether the queued line in {@code slot} is blocked, for a caller that also knows where the
		 * line starts now. When the point has moved away from where it was queued, the line from the
		 * new point is traced on its own.
		 */
		public boolean blocked(final int slot, final double x, final double y, final double z) {
			if (slot < 0 || slot >= size) {
				return blocked(x, y, z);
			}
			final int i = slot * 3;
			if (points[i] != x || points[i + 1] != y || points[i + 2] != z) {
				return blocked(x, y, z);
			}
			return blocked(slot);
		}

		/** Traces the line from this point to the target right away, without queueing it. */
		public boolean blocked(final double x, final double y, final double z) {
			final long before = writes;
			final boolean hit = trace(x, y, z);
			count(before, 1);
			return hit;
		}

		private void traceAll() {
			final int from = tracedUpTo;
			final int n = size - from;
			if (n <= 0) {
				return;
			}
			final long before = writes;
			// Lines of one section next to each other; unhinted lines keep their order.
			final Integer[] order = new Integer[n];
			for (int i = 0; i < n; i++) {
				order[i] = from + i;
			}
			if (n > 1) {
				Arrays.sort(order, (a, b) -> {
					final int c = Long.compare(hints[a], hints[b]);
					return c != 0 ? c : Integer.compare(a, b);
				});
			}
			for (final Integer slot : order) {
				final int i = slot * 3;
				results[slot] = trace(points[i], points[i + 1], points[i + 2]) ? BLOCKED : CLEAR;
			}
			tracedUpTo = size;
			count(before, n);
		}

		private static void count(final long writesBefore, final int lines) {
			traced += lines;
			if (writes != writesBefore) {
				tracedDuringWrites += lines;
			}
		}

		/**
		 * Walks the blocks crossed by the segment from (x, y, z) to the target, voxel by voxel, and
		 * tests each block's shape against the segment.
		 */
		private boolean trace(final double x, final double y, final double z) {
			// The same slight shortening at both ends as a vanilla clip.
			final double sx = lerp(-EPSILON, x, tx), sy = lerp(-EPSILON, y, ty), sz = lerp(-EPSILON, z, tz);
			final double ex = lerp(-EPSILON, tx, x), ey = lerp(-EPSILON, ty, y), ez = lerp(-EPSILON, tz, z);

			int bx = floor(sx), by = floor(sy), bz = floor(sz);
			final int endX = floor(ex), endY = floor(ey), endZ = floor(ez);

			final double dx = ex - sx, dy = ey - sy, dz = ez - sz;
			final int stepX = sign(dx), stepY = sign(dy), stepZ = sign(dz);
			final double tDeltaX = stepX == 0 ? Double.MAX_VALUE : stepX / dx;
			final double tDeltaY = stepY == 0 ? Double.MAX_VALUE : stepY / dy;
			final double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : stepZ / dz;
			double tMaxX = tDeltaX * (stepX > 0 ? 1.0 - frac(sx) : frac(sx));
			double tMaxY = tDeltaY * (stepY > 0 ? 1.0 - frac(sy) : frac(sy));
			double tMaxZ = tDeltaZ * (stepZ > 0 ? 1.0 - frac(sz) : frac(sz));

			// Guard against degenerate input (NaN, absurd distances).
			int budget = Math.abs(endX - bx) + Math.abs(endY - by) + Math.abs(endZ - bz) + 1;
			if (budget < 0 || budget > 1 << 16) {
				return false;
			}
			while (true) {
				final boolean isEnd = bx == endX && by == endY && bz == endZ;
				if ((!isEnd || includeTarget) && hits(bx, by, bz, sx, sy, sz, ex, ey, ez)) {
					return true;
				}
				if (isEnd || --budget <= 0) {
					return false;
				}
				if (tMaxX < tMaxY) {
					if (tMaxX < tMaxZ) {
						if (tMaxX > 1.0) return false;
						bx += stepX;
						tMaxX += tDeltaX;
					} else {
						if (tMaxZ > 1.0) return false;
						bz += stepZ;
						tMaxZ += tDeltaZ;
					}
				} else if (tMaxY < tMaxZ) {
					if (tMaxY > 1.0) return false;
					by += stepY;
					tMaxY += tDeltaY;
				} else {
					if (tMaxZ > 1.0) return false;
					bz += stepZ;
					tMaxZ += tDeltaZ;
				}
			}
		}

		/** Whether the shape of block (bx, by, bz) intersects the segment. */
		private boolean hits(final int bx, final int by, final int bz, final double sx, final double sy,
				final double sz, final double ex, final double ey, final double ez) {
			final BlockState state = reader.read(bx, by, bz);
			if (state == null || state.isAir()) {
				return false;
			}
			cursor.set(bx, by, bz);
			final VoxelShape shape = switch (mode) {
				case COLLIDER, FALLDAMAGE_RESETTING -> state.getCollisionShape(level, cursor, context);
				case OUTLINE, VISUAL -> state.getShape(level, cursor, context);
			};
			if (shape.isEmpty()) {
				return false;
			}
			final List<AABB> boxes = shape.toAabbs();
			for (final AABB box : boxes) {
				if (segmentHits(box.minX + bx, box.minY + by, box.minZ + bz, box.maxX + bx, box.maxY + by,
						box.maxZ + bz, sx, sy, sz, ex, ey, ez)) {
					return true;
				}
			}
			return false;
		}

		/** Slab test of a segment against an axis-aligned box. */
		private static boolean segmentHits(final double minX, final double minY, final double minZ,
				final double maxX, final double maxY, final double maxZ, final double sx, final double sy,
				final double sz, final double ex, final double ey, final double ez) {
			double t0 = 0.0, t1 = 1.0;
			final double[] lo = {minX, minY, minZ};
			final double[] hi = {maxX, maxY, maxZ};
			final double[] s = {sx, sy, sz};
			final double[] d = {ex - sx, ey - sy, ez - sz};
			for (int a = 0; a < 3; a++) {
				if (Math.abs(d[a]) < 1.0E-12) {
					if (s[a] < lo[a] || s[a] > hi[a]) return false;
					continue;
				}
				double ta = (lo[a] - s[a]) / d[a];
				double tb = (hi[a] - s[a]) / d[a];
				if (ta > tb) {
					final double swap = ta;
					ta = tb;
					tb = swap;
				}
				if (ta > t0) t0 = ta;
				if (tb < t1) t1 = tb;
				if (t0 > t1) return false;
			}
			return true;
		}

		private static double lerp(final double delta, final double a, final double b) {
			return a + delta * (b - a);
		}

		private static int floor(final double v) {
			final int i = (int) v;
			return v < i ? i - 1 : i;
		}

		private static double frac(final double v) {
			return v - Math.floor(v);
		}

		private static int sign(final double v) {
			return v > 0 ? 1 : v < 0 ? -1 : 0;
		}
	}
}
