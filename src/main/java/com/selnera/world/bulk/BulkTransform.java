/*
 * Maps origin-relative block offsets through two mirrors and a quarter-turn rotation without
 * changing y, and finds the Direction that a transformed facing step lands on.
 */
package com.selnera.world.bulk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

/** Block offset transform built from two mirrors and a rotation. */
@FunctionalInterface
public interface BulkTransform {

	BulkTransform IDENTITY = pos -> pos;

	static BulkTransform of(Mirror first, Mirror second, Rotation rotation) {
		// Mirrors combine by exclusive or, so two FRONT_BACK mirrors cancel; FRONT_BACK flips x
		// and LEFT_RIGHT flips z, both before rotating.
		boolean mirrorX = (first == Mirror.FRONT_BACK) != (second == Mirror.FRONT_BACK);
		boolean mirrorZ = (first == Mirror.LEFT_RIGHT) != (second == Mirror.LEFT_RIGHT);
		return offset -> {
			int x = mirrorX ? -offset.getX() : offset.getX();
			int z = mirrorZ ? -offset.getZ() : offset.getZ();
			return switch (rotation) {
				case NONE -> new BlockPos(x, offset.getY(), z);
				// Example: (1,0,2) becomes (-2,0,1).
				case CLOCKWISE_90 -> new BlockPos(-z, offset.getY(), x);
				case CLOCKWISE_180 -> new BlockPos(-x, offset.getY(), -z);
				case COUNTERCLOCKWISE_90 -> new BlockPos(z, offset.getY(), -x);
			};
		};
	}

	BlockPos apply(BlockPos pos);

	default Direction direction(Direction direction) {
		BlockPos transformed = apply(new BlockPos(
				direction.getStepX(), direction.getStepY(), direction.getStepZ()));
		// Finds the Direction whose step equals the transformed unit step, so EAST under
		// CLOCKWISE_90 gives (0,0,1), which is SOUTH; a result that is not a unit axis step
		// throws.
		for (Direction candidate : Direction.VALUES) {
			if (transformed.getX() == candidate.getStepX()
					&& transformed.getY() == candidate.getStepY()
					&& transformed.getZ() == candidate.getStepZ()) return candidate;
		}
		throw new IllegalArgumentException("Bulk direction transform must preserve a grid axis");
	}
}
