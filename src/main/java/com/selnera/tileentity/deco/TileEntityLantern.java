package com.selnera.tileentity.deco;

import com.selnera.tileentity.ModDecoBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The core of a lantern post. The lantern's glow is drawn by its renderer; the block entity keeps
 * no state of its own, so its tick only keeps the clients that watch it in step.
 */
public class TileEntityLantern extends TileEntityLoadedBase {

	public TileEntityLantern(BlockPos pos, BlockState state) {
		super(ModDecoBlockEntities.LANTERN.get(), pos, state);
	}

	public void serverTick() {
		if(level != null && level.getGameTime() % 20 == 0) networkPackNT(150);
	}
}
