package com.selnera.particle;

import com.selnera.blocks.fluid.AcidBlock;
import com.selnera.blocks.fluid.FiniteCoriumBlock;
import com.selnera.blocks.fluid.MudBlock;
import com.selnera.blocks.fluid.SchrabidicBlock;
import com.selnera.blocks.fluid.ToxicBlock;
import com.selnera.blocks.generic.BarbedWireBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WebBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Which blocks count as a web for particle collision.
 */
final class WebCollision {
	private WebCollision() {
	}

	/**
	 * True only for these block types; subclasses of any of them also match through instanceof.
	 */
	static boolean isWeb(BlockState state) {
		Block block = state.getBlock();
		return block instanceof WebBlock
			|| block instanceof BarbedWireBlock
			|| block instanceof AcidBlock
			|| block instanceof ToxicBlock
			|| block instanceof SchrabidicBlock
			|| block instanceof MudBlock
			|| block instanceof FiniteCoriumBlock;
	}
}
