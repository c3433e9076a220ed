package com.selnera.util;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class BlockPath {

	private BlockPath() {
	}

	public static void forEachHorizontal(int originX, int originY, int originZ, int range, Vec3 direction, Consumer<BlockPos> visitor) {
		// The range is inclusive, so there are range + 1 visits. The coordinates are floored,
		// and y never changes.
		for (int step = 0; step <= range; step++) visitor.accept(new BlockPos((int) Math.floor(originX + direction.x * step), originY, (int) Math.floor(originZ + direction.z * step)));
	}
}
