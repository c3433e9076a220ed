package com.selnera.tileentity;

import com.selnera.blocks.multiblock.MultiblockSurface;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The block entity of a multiblock cell: it stands in for the machine at the core, which it
 * finds through the structure.
 */
public class TileEntityProxyCell extends TileEntityLoadedBase {

	public TileEntityProxyCell(BlockPos pos, BlockState state) {
		super(ModBlockEntities.PROXY_CELL.get(), pos, state);
	}

	/** A proxy for the cell, or null when its block doesn't take one. */
	public static @Nullable TileEntityProxyCell at(BlockPos pos, BlockState state) {
		return ModBlockEntities.PROXY_CELL.get().isValid(state) ? new TileEntityProxyCell(pos, state) : null;
	}

	/** The machine at the core of this cell's structure, or null when there is none. */
	public @Nullable BlockEntity getCore() {
		return level == null ? null : MultiblockSurface.coreEntity(level, worldPosition);
	}
}
