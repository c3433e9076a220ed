/*
 * Block entity for a graphite pile neutron source. On each server tick it casts a ray through
 * castRay from the pile base class, with strength 4 when its block is the plutonium graphite block
 * and 2 for any other block.
 */
package com.selnera.tileentity.machine.pile;

import com.selnera.blockentity.machine.pile.PileBaseBlockEntity;
import com.selnera.blocks.ModNuclearMiscBlocks;
import com.selnera.tileentity.ModNuclearMiscBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A neutron source in the graphite pile; plutonium-beryllium sends out more than radium-beryllium. */
public class TileEntityPileSource extends PileBaseBlockEntity {

	public TileEntityPileSource(BlockPos pos, BlockState state) {
		super(ModNuclearMiscBlockEntities.PILE_SOURCE.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityPileSource te) {
		te.tickServer();
	}

	@Override
	public void tickServer() {
		// The strength is read from the current block state on every tick rather than stored, so
		// replacing the block changes it at once.
		castRay(getBlockState().is(ModNuclearMiscBlocks.BLOCK_GRAPHITE_PLUTONIUM.get()) ? 4 : 2);
	}
}
