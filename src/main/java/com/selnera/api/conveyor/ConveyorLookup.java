package com.selnera.api.conveyor;

import com.selnera.blocks.multiblock.BlockMultiblockCore;
import com.selnera.blocks.multiblock.MultiblockSurface;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Resolves a conveyor surface's behaviour across all footprint representations.
 * <p>
 * Behaviour may be reached through any of:
 * <ul>
 * <li>a {@code Block} implementing the requested type,</li>
 * <li>a {@code BlockEntity} implementing the same,</li>
 * <li>a <em>folded</em> cell whose true behaviour lives on its owner,
 * reached via {@link MultiblockSurface#ownerOf}.</li>
 * </ul>
 */
public final class ConveyorLookup {
	private ConveyorLookup() {
	}

	/**
	 * Returns the {@code type} facet of the surface {@code pos} belongs to, or
	 * {@code null} if it expresses none. For a folded cell, this is the owner's facet.
	 */
	public static <T> @Nullable T at(Class<T> type, Level level, BlockPos pos) {
		// Order matters: the block, then its block entity, then the folded owner; the first match
		// wins.
		BlockState state = level.getBlockState(pos);
		Block block = state.getBlock();
		if (type.isInstance(block)) return type.cast(block);
		if (state.hasBlockEntity()) {
			BlockEntity be = level.getBlockEntity(pos);
			if (type.isInstance(be)) return type.cast(be);
		}
		// A folded cell matching neither check defers to its owner's block, then its owner's block
		// entity.
		if (MultiblockSurface.isFoldedCell(state)) {
			BlockMultiblockCore.FoldedOwner owner = MultiblockSurface.ownerOf(level, pos);
			// A folded cell with no resolvable owner yields null.
			if (owner != null) {
				if (type.isInstance(owner.block())) return type.cast(owner.block());
				BlockEntity be = level.getBlockEntity(owner.pos());
				if (type.isInstance(be)) return type.cast(be);
			}
		}
		return null;
	}
}
