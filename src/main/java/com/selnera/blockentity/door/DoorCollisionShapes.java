/*
 * Builds an ordered list of rules that map a door cell's position and open or closed state to a
 * box, then looks up the box for one cell. Each builder call returns a new instance with one rule
 * added at the end, so DEFAULT and earlier instances stay unchanged and can be shared. Lookup
 * takes the first rule whose state matches and whose Cell accepts the coordinates, then returns
 * its collision or its selection box. A cell that no rule matches is empty when open and a full
 * block when closed.
 */
package com.selnera.blockentity.door;

import java.util.Arrays;

import net.minecraft.world.phys.AABB;

public final class DoorCollisionShapes {

	public static final DoorCollisionShapes DEFAULT = new DoorCollisionShapes(new Rule[0]);

	private final Rule[] rules;

	private DoorCollisionShapes(Rule[] rules) {
		this.rules = rules;
	}

	public DoorCollisionShapes closed(Box box) {
		return with(false, Cell.ANY, box);
	}

	public DoorCollisionShapes closed(Cell where, Box box) {
		return with(false, where, box);
	}

	public DoorCollisionShapes open(Box box) {
		return with(true, Cell.ANY, box);
	}

	public DoorCollisionShapes open(Cell where, Box box) {
		return with(true, where, box);
	}

	private DoorCollisionShapes with(boolean open, Cell where, Box box) {
		// Copying instead of changing the array keeps earlier instances intact; the new rule goes
		// last, so any earlier rule that matches the same cell wins over it.
		Rule[] next = Arrays.copyOf(rules, rules.length + 1);
		next[rules.length] = new Rule(open, where, box);
		return new DoorCollisionShapes(next);
	}

	/**
	 * Order matters: for open(Cell.y(0), a).open(b), y 0 gets a and every other open cell gets b,
	 * while the reverse order would give b everywhere.
	 */
	public AABB bound(int x, int y, int z, boolean open, boolean forCollision) {
		for (Rule rule : rules) {
			if (rule.open == open && rule.where.test(x, y, z)) {
				return forCollision ? rule.box.collision : rule.box.selection;
			}
		}
		// no matching rule: open cells are empty, closed cells fill the whole block
		return open ? Box.ZERO.selection : Box.FULL.selection;
	}

	public record Cell(int axis, int value, boolean above) {

		/**
		 * A negative axis makes test accept every cell.
		 */
		static final Cell ANY = new Cell(-1, 0, false);

		public static Cell x(int value) { return new Cell(0, value, false); }

		public static Cell y(int value) { return new Cell(1, value, false); }

		public static Cell z(int value) { return new Cell(2, value, false); }

		public static Cell yAbove(int value) { return new Cell(1, value, true); }

		boolean test(int x, int y, int z) {
			if (axis < 0) {
				return true;
			}
			int at = axis == 0 ? x : axis == 1 ? y : z;
			// With above set, the match is strictly greater: yAbove(0) matches y 1 and up but not
			// y 0.
			return above ? at > value : at == value;
		}
	}

	public record Box(AABB selection, AABB collision) {

		public static final Box FULL = box(0, 0, 0, 1, 1, 1);

		public static final Box ZERO = box(0, 0, 0, 0, 0, 0);

		public static Box box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
			AABB box = aabb(minX, minY, minZ, maxX, maxY, maxZ);
			return new Box(box, box);
		}

		public static Box floor(double minX, double minZ, double maxX, double maxZ, double height) {
			// The selection box is height tall, but the collision box is flat at the floor.
			return new Box(
					aabb(minX, 0, minZ, maxX, height, maxZ),
					aabb(minX, 0, minZ, maxX, 0, maxZ));
		}

		public static Box split(Box selection, Box collision) {
			return new Box(selection.selection, collision.collision);
		}

		/**
		 * Rejects any bound outside 0 to 1, and any minimum greater than its maximum.
		 */
		private static AABB aabb(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
			if (0 <= minX && minX <= maxX && maxX <= 1
					&& 0 <= minY && minY <= maxY && maxY <= 1
					&& 0 <= minZ && minZ <= maxZ && maxZ <= 1) {
				return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
			}
			throw new IllegalArgumentException("door cell box " + minX + "," + minY + "," + minZ
					+ " to " + maxX + "," + maxY + "," + maxZ + " leaves the unit cube or turns inside out");
		}
	}

	private record Rule(boolean open, Cell where, Box box) {}
}
