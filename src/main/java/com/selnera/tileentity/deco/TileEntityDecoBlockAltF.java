/*
 * Ticking block entity for the glowing statue. It keeps no state and only spawns particles.
 */
package com.selnera.tileentity.deco;

import com.selnera.tileentity.ModArmorSetBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The glowing statue's block entity: it gives off a faint shimmer around the figure.
 */
public class TileEntityDecoBlockAltF extends TileEntityLoadedBase {

	public TileEntityDecoBlockAltF(BlockPos pos, BlockState state) {
		super(ModArmorSetBlockEntities.STATUE_ELB_F.get(), pos, state);
	}

	public static void tick(Level level, BlockPos pos, BlockState state, TileEntityDecoBlockAltF te) {
		// Runs on the server only, every tenth game tick. It spawns one END_ROD particle at the
		// top centre of the block, spread up to 0.3 sideways and 0.6 vertically, at speed 0.01.
		if(level instanceof ServerLevel server && level.getGameTime() % 10 == 0)
			server.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 1, 0.3, 0.6, 0.3, 0.01);
	}
}
