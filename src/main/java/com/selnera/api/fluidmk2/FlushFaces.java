package com.selnera.api.fluidmk2;

import com.selnera.blocks.multiblock.MultiblockCoreBlock;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The faces a sender pushes a tank out through: each is a cell of the machine and a side of it
 * that opens to the outside.
 */
@FunctionalInterface
public interface FlushFaces {

	/** Receives one face. */
	@FunctionalInterface
	interface Sink {
		void face(BlockPos cell, Direction side);
	}

	void visit(Level level, BlockPos pos, BlockState state, Sink sink);

	/** The six faces of the sender's own block. */
	static FlushFaces own() {
		return (level, pos, state, sink) -> {
			for (Direction side : Direction.values()) sink.face(pos, side);
		};
	}

	/**
	 * Every outside face of the sender's machine: for a multiblock, the open faces of all its cells;
	 * otherwise the faces of its own block.
	 */
	static FlushFaces activePlane() {
		return (level, pos, state, sink) -> {
			if (!(state.getBlock() instanceof MultiblockCoreBlock core)) {
				own().visit(level, pos, state, sink);
				return;
			}
			Direction facing = state.getValue(MultiblockCoreBlock.FACING);
			LongOpenHashSet cells = new LongOpenHashSet();
			cells.add(pos.asLong());
			core.visitPlacedCells(level, pos, facing, (cell, mask) -> cells.add(cell.asLong()));
			core.visitPlacedCells(level, pos, facing, (cell, mask) -> {
				for (Direction side : Direction.values()) {
					if ((mask & 1 << side.ordinal()) != 0 && !cells.contains(cell.relative(side).asLong())) sink.face(cell.immutable(), side);
				}
			});
			for (Direction side : Direction.values()) {
				if (!cells.contains(pos.relative(side).asLong())) sink.face(pos, side);
			}
		};
	}
}
