package com.selnera.inventory;

import java.util.function.Consumer;

import net.minecraft.world.level.block.entity.BlockEntity;

/** A block entity whose inventories are tracked: it names each of them as a source. */
public interface TrackedStorage {

	/** Hands every inventory of the block to {@code sources}, each once. */
	void inventorySources(Consumer<Object> sources);

	/** Binds the block's inventories anew, after they may have changed. */
	default void refreshInventorySources() {
		InventoryChanges.bindBlock((BlockEntity) this);
	}
}
