package com.selnera.inventory;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Which block entities have storage whose slots are tracked. */
final class BlockStorage {

	private BlockStorage() {}

	/** Whether the block entity names its inventories, so they can be bound to it. */
	static boolean supported(BlockEntity owner) {
		return owner instanceof TrackedStorage;
	}
}
