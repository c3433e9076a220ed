/*
 * Adds nothing to CompatBlock; the constructor only passes the given properties up.
 */
package com.selnera.blocks.machine;

import dev.golem.core.world.CompatBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockCMFlux extends CompatBlock {

	public BlockCMFlux(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
