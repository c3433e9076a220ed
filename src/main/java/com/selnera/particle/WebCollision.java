package com.selnera.particle;

import com.selnera.blocks.fluid.BlockAcid;
import com.selnera.blocks.fluid.BlockCorium;
import com.selnera.blocks.fluid.BlockToxic;
import com.selnera.blocks.generic.BarbedWire;
import com.selnera.blocks.generic.BlockMud;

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
	 * The schrabidic acid block is a {@link BlockToxic}.
	 */
	static boolean isWeb(BlockState state) {
		Block block = state.getBlock();
		return block instanceof WebBlock
			|| block instanceof BarbedWire
			|| block instanceof BlockAcid
			|| block instanceof BlockToxic
			|| block instanceof BlockMud
			|| block instanceof BlockCorium;
	}
}
