package com.selnera.neoforge.inventory;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Lets a crafting CPU name the one block entity that reports its crafting inventory.
 */
public interface AE2CpuAnchor {
	/** The crafting block entity that publishes this CPU's crafting inventory, or null if there is none. */
	@Nullable BlockEntity craftingInventoryAnchor();
}
