/*
 * Crystal pulsar hardens crystal virus that touches it. Each neighbour update checks the six
 * adjacent blocks. Crystal virus places itself with a full block update, so virus spreading next
 * to a pulsar sets off this check.
 */
package com.selnera.blocks.bomb;

import com.selnera.blocks.ModBlocks;
import com.selnera.explosion.ExplosionChaos;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

import org.jspecify.annotations.Nullable;

public class CrystalPulsar extends Block {

	public CrystalPulsar(Properties props) {
		super(props);
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
		// Hardening runs on the server only, and only when one of the
		// six neighbours is crystal virus.
		if (!level.isClientSide() && (level.getBlockState(pos.east()).is(ModBlocks.CRYSTAL_VIRUS.get()) || level.getBlockState(pos.west()).is(ModBlocks.CRYSTAL_VIRUS.get())
				|| level.getBlockState(pos.above()).is(ModBlocks.CRYSTAL_VIRUS.get()) || level.getBlockState(pos.below()).is(ModBlocks.CRYSTAL_VIRUS.get())
				|| level.getBlockState(pos.south()).is(ModBlocks.CRYSTAL_VIRUS.get()) || level.getBlockState(pos.north()).is(ModBlocks.CRYSTAL_VIRUS.get()))) {
			// Hardening is centred on the pulsar's own position, not on the virus block, with an
			// argument of 10. It runs again on every later neighbour change while virus still
			// touches the pulsar.
			ExplosionChaos.hardenVirus(level, pos, 10);
		}
	}
}
