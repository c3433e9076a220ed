package com.selnera.capability;

import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.level.block.Block;

/**
 * A block that declares the capabilities of its block entity.
 */
public interface ICapabilityBlock {

	/** The capabilities this block declares. */
	MachineCaps caps();

	/** Hook for declaring further capabilities for {@code self}; does nothing by default. */
	default void declareExtraCaps(RegistryObject<? extends Block> self) {}
}
