/*
 * Adds nothing to CompatBlock; it only forwards the block properties to the parent constructor.
 */
package com.selnera.blocks.machine;

import dev.golem.core.world.CompatBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockCMHeat extends CompatBlock {

	public BlockCMHeat(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
